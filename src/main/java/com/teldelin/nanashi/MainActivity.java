package com.teldelin.nanashi;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

import unnamed.BaseActivity;
import unnamed.MainMethodCallHandler;
import unnamed.MethodCall;
import unnamed.ResultSink;
import unnamed.ScreenOffRunnable;

public final class MainActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    // ロック画面上に表示・画面点灯させている状態か
    public boolean showWhenLocked;

    /**
     * Non-null only while a proximity lock is held, so updateWakeLock can tell whether to create
     * or release one.
     */
    public PowerManager.WakeLock wakeLock;

    public MediaPlayer ringbackPlayer;
    public Ringtone ringtone;
    /**
     * Records that startRinging began a repeating vibration, so stopRinging cancels the vibrator
     * only when it has something to cancel.
     */
    public boolean vibrating;

    /**
     * Main-looper handler that posts and cancels the delayed screenOffRunnable from handleIntent,
     * inCall, startRinging, updateShowWhenLocked and onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ScreenOffRunnable screenOffRunnable =
            new ScreenOffRunnable(9, this);

    /**
     * Dispatches call-related channel methods by name; each handled case answers success(null) and
     * returns, and any other name falls through to notImplemented.
     */
    public static void handleCallMethod(MainActivity activity, MethodCall call, ResultSink result) {
        switch (call.method) {
            case "keepAlive": {
                // 通話中は前景サービスを動かしてプロセスを維持する
                boolean on = Objects.equals(call.argument("on"), true);
                // Comparing with Objects.equals against true means a missing or non-Boolean on
                // argument is treated as off.
                if (on) {
                    boolean video = Objects.equals(call.argument("video"), true);
                    String title = (String) call.argument("title");
                    if (title == null) {
                        title = "Nanashi Chat";
                    }
                    String text = (String) call.argument("text");
                    if (text == null) {
                        text = "";
                    }
                    Intent svc = new Intent(activity, CallForegroundService.class)
                            .putExtra("video", video)
                            .putExtra("title", title)
                            .putExtra("text", text);
                    // 直前の停止要求が残っていれば取り消す
                    CallForegroundService.stopRequested = false;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            activity.startForegroundService(svc);
                            // startForeground が済むまでは停止要求をサービス側に預ける
                            CallForegroundService.foregroundActive = true;
                        } else {
                            // Before Android 8 there is no gap before startForeground to cover, so
                            // foregroundActive stays false and a later stop goes straight to
                            // stopService.
                            activity.startService(svc);
                        }
                    } catch (Exception e) {
                        // A failed start is only logged; the caller still receives success.
                        Log.w("CallForeground",
                                "start failed: " + e.getClass().getSimpleName());
                    }
                } else {
                    if (CallForegroundService.foregroundActive) {
                        // startForeground 完了前なので、完了後にサービス側で止めさせる
                        CallForegroundService.stopRequested = true;
                    } else {
                        activity.stopService(new Intent(activity, CallForegroundService.class));
                    }
                }
                result.success(null);
                return;
            }
            case "inCall": {
                boolean on = Objects.equals(call.argument("on"), true);
                boolean proximity = Objects.equals(call.argument("proximity"), true);
                // The screen-on flag follows on alone, while the proximity lock is taken only when
                // on and proximity are both true.
                activity.updateWakeLock(
                        on,
                        proximity);
                // 通話中で最小化されていなければ予約済みの処理を取り消し、
                // それ以外はロック画面上の表示を解除する
                if (!on || Objects.equals(call.argument("minimized"), true)) {
                    activity.updateShowWhenLocked(false);
                } else {
                    activity.handler.removeCallbacks(activity.screenOffRunnable);
                }
                result.success(null);
                return;
            }
            case "startRingback": {
                // 発信側の呼び出し音。res/raw/ringtone_loop をループ再生する
                // （リソースが無ければ鳴らさない）
                activity.stopRingback();
                // getIdentifier returns 0 when the raw resource is absent, which skips playback
                // but still answers success.
                int resId = activity.getResources()
                        .getIdentifier("ringtone_loop", "raw", activity.getPackageName())
                ;
                if (resId != 0) {
                    MediaPlayer mp = null;
                    try {
                        mp = new MediaPlayer();
                        // Signalling usage marks the loop as call-progress audio rather than media
                        // playback.
                        mp.setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                        // The descriptor is closed as soon as setDataSource returns.
                        try (AssetFileDescriptor afd =
                                activity.getResources().openRawResourceFd(resId)) {
                            mp.setDataSource(
                                    afd.getFileDescriptor(),
                                    afd.getStartOffset(),
                                    afd.getLength());
                        }
                        mp.setLooping(true);
                        // Both channels play at 0.6 of the player's full volume.
                        mp.setVolume(0.6f, 0.6f);
                        // prepare() is synchronous, so start() can follow immediately on the same
                        // thread.
                        mp.prepare();
                        mp.start();
                        // The player is stored only after start() succeeds. On any failure,
                        // ringbackPlayer stays null and the player is released.
                        activity.ringbackPlayer = mp;
                    } catch (Exception e) {
                        Log.w("Nanashi", "ringback failed: " + e.getClass().getSimpleName());
                        if (mp != null) {
                            mp.release();
                        }
                        activity.ringbackPlayer = null;
                    }
                }
                result.success(null);
                return;
            }
            case "stopRingback": {
                activity.stopRingback();
                result.success(null);
                return;
            }
            case "startRinging": {
                // 着信鳴動。"sound" が false なら音は鳴らさず振動だけにする
                boolean soundOff = Objects.equals(call.argument("sound"), false);
                // Only an explicit sound=false silences the tone; a missing argument still rings.
                // Any ringing left from an earlier call is stopped before starting anew.
                activity.stopRinging();
                // 着信通知(ID 2)を取り消す
                NotificationManager nm = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
                nm.cancel(2);
                // Cancelling the delayed screen-off keeps the lock-screen display up for as long
                // as it rings.
                activity.handler.removeCallbacks(activity.screenOffRunnable);

                AudioManager am = (AudioManager) activity.getSystemService(AUDIO_SERVICE);
                // One set of ringtone attributes is shared by the tone and the vibration.
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                if (!soundOff) {
                    try {
                        // 同梱の ringtone_loop、無ければ端末の着信音
                        Uri uri;
                        int resId = activity.getResources().getIdentifier(
                                "ringtone_loop", "raw", activity.getPackageName());
                        if (resId != 0) {
                            // Builds an android.resource URI to the bundled loop from the package
                            // name and numeric resource id.
                            uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + resId);
                        } else {
                            // Fallback chain: the user's chosen ringtone, then the system default
                            // ringtone URI when none is set.
                            uri = RingtoneManager.getActualDefaultRingtoneUri(
                                    activity,
                                    RingtoneManager.TYPE_RINGTONE);
                            if (uri == null) {
                                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                            }
                        }
                        Ringtone r = RingtoneManager.getRingtone(activity, uri);
                        if (r != null) {
                            r.setAudioAttributes(attrs);
                            // Looping is only available on Android 9 and later; on older systems
                            // the tone plays once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                r.setLooping(true);
                            }
                            r.play();
                        }
                        // Stored even when null so stopRinging works on the current state.
                        activity.ringtone = r;
                    } catch (Exception ignored) {
                        activity.ringtone = null;
                    }
                }
                // サイレントモードのときだけ振動しない（マナーモードでは振動する）
                if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                    Object v = activity.getSystemService(VIBRATOR_SERVICE);
                    Vibrator vib = v instanceof Vibrator ? (Vibrator) v : null;
                    if (vib != null && vib.hasVibrator()) {
                        // Pattern {0, 800, 1200}: start at once, vibrate 800 ms, pause 1200 ms;
                        // repeat index 0 loops the whole 2000 ms cycle until cancelled.
                        long[] pattern = {0, 800, 1200};
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vib.vibrate(VibrationEffect.createWaveform(pattern, 0), attrs);
                        } else {
                            vib.vibrate(pattern, 0, attrs);
                        }
                        // Set only when vibration actually started, so on a device without a
                        // vibrator it stays false.
                        activity.vibrating = true;
                    }
                }
                result.success(null);
                return;
            }
            case "stopRinging": {
                activity.stopRinging();
                result.success(null);
                return;
            }
        }
        // 未対応のメソッド
        result.notImplemented();
    }

    /**
     * Dispatches settings queries and shortcuts by name; an unknown name gets notImplemented.
     */
    public static void handleSettingsMethod(MainActivity activity, MethodCall call, ResultSink result) {
        switch (call.method) {
            case "fullScreenAllowed": {
                boolean allowed;
                // Before Android 14 full-screen intents need no per-app user grant, so the answer
                // is simply true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    NotificationManager nm = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
                    allowed = nm.canUseFullScreenIntent();
                } else {
                    allowed = true;
                }
                result.success(allowed);
                return;
            }
            case "openNotificationSettings": {
                // The package extra selects this app's page in the system notification settings.
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // 通知設定を開けなければアプリ詳細設定を開く
                    activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + activity.getPackageName())));
                }
                result.success(null);
                return;
            }
            case "notificationsEnabled": {
                NotificationManager nm = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
                result.success(nm.areNotificationsEnabled());
                return;
            }
            case "openFullScreenSettings": {
                try {
                    // Android 14 per-app full-screen-intent page; where no activity handles it,
                    // startActivity throws and the catch opens notification settings.
                    activity.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                            Uri.parse("package:" + activity.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    // 全画面通知の設定を開けなければ通知設定を開く
                    activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                result.success(null);
                return;
            }
        }
        result.notImplemented();
    }

    /// 長辺が640pxを超えていれば縮小し、品質70のJPEGに変換する。渡したBitmapはrecycleされる
    public static byte[] compressBitmapToJpeg(Bitmap bmp) {
        // Example: 1920x1080 gives scale 640/1920 ≈ 0.333 and a 640x360 result; an image whose
        // long side is at most 640 is compressed unscaled. Math.max(1, …) keeps a very thin image
        // from rounding to width or height 0.
        int maxDim = Math.max(bmp.getWidth(), bmp.getHeight());
        Bitmap scaled = bmp;
        if (maxDim > 640) {
            float scale = 640f / maxDim;
            int w = Math.max(1, Math.round(bmp.getWidth() * scale));
            int h = Math.max(1, Math.round(bmp.getHeight() * scale));
            scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 70, out);
        // The identity check keeps the input from being recycled twice when no scaled copy was
        // made.
        if (scaled != bmp) {
            scaled.recycle();
        }
        bmp.recycle();
        return out.toByteArray();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent goes through the same check as later ones, so a cold start from the
        // incoming-call notification also shows over the lock screen.
        handleIntent(getIntent());
    }

    @Override
    protected final void configureChannels() {
        // The channel's index is its MainMethodCallHandler type; the last one takes the default.
        String[] names = {"nanashi/stt", "nanashi/audio", "nanashi/notifications", "nanashi/geo",
                "nanashi/clipboard", "nanashi/secure", "nanashi/call", "nanashi/alert",
                "nanashi/media", "nanashi/camera"};
        // Each of the ten channel names gets a handler built with its array index, 0 to 9.
        for (int i = 0; i < names.length; i++) {
            registerChannel(names[i], new MainMethodCallHandler(this, i));
        }
    }

    @Override
    public final void onDestroy() {
        // Releases ringtone, vibration, ringback player, screen-on flag and wake lock, and drops
        // the pending screen-off task so it cannot run after the activity is gone.
        stopRinging();
        stopRingback();
        updateWakeLock(false, false);
        handler.removeCallbacks(screenOffRunnable);
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // super側の処理が失敗しても、通知から開かれた場合の処理は続ける
        try {
            super.onNewIntent(intent);
        } catch (Exception e) {
            Log.w("Nanashi", "handle new intent failed: " + e.getClass().getSimpleName());
        }
        handleIntent(intent);
    }

    /// null/空または見つからなければシステム既定の通知音、それ以外は res/raw/{name} を鳴らす
    public final void playNotificationSound(String name) {
        try {
            Uri uri;
            int resId = (name != null && name.length() != 0)
                ? getResources().getIdentifier(name, "raw", getPackageName())
                : 0;
            if (resId != 0) {
                uri = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
            } else {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            // The Ringtone is not kept in a field, so it cannot be stopped later and plays to its
            // end.
            Ringtone r = RingtoneManager.getRingtone(this, uri);
            if (r != null) {
                r.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
                r.play();
            }
        } catch (Exception e) {
            // 再生に失敗しても無視する
        }
    }

    /// 通話中(on)は画面点灯を保ち、さらに近接センサーを使う場合(proximity)は
    /// PROXIMITY_SCREEN_OFF_WAKE_LOCK を取る。不要になれば解放する
    public final void updateWakeLock(boolean on, boolean proximity) {
        // Called with on=false it clears both the screen-on flag and any held lock, which is how
        // inCall and onDestroy end a call.
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        boolean needsLock = on && proximity;
        PowerManager.WakeLock lock = wakeLock;
        if (needsLock && lock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // Where the proximity level is unsupported nothing is acquired and wakeLock stays
            // null, so the next call with both flags tries again.
            if (pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                lock = pm.newWakeLock(
                        PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        "nanashi:call");
                // Not reference counted, so a single release frees it however many times acquire
                // ran.
                lock.setReferenceCounted(false);
                // 最長4時間
                lock.acquire(4 * 60 * 60 * 1000L);
                wakeLock = lock;
            }
        } else if (!needsLock && lock != null) {
            if (lock.isHeld()) {
                // WAIT_FOR_NO_PROXIMITY keeps the screen off until nothing is near the sensor,
                // instead of lighting it while the phone is still at the ear.
                lock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
            }
            wakeLock = null;
        }
    }

    /**
     * Shows the activity over the lock screen and turns the screen on, or undoes both. Passing
     * false always cancels the pending screen-off task, even if the state is already off; the
     * showWhenLocked field makes a repeat of the current value a no-op for the window.
     */
    public final void updateShowWhenLocked(boolean value) {
        if (!value) {
            handler.removeCallbacks(screenOffRunnable);
        }
        if (value == showWhenLocked) {
            return;
        }
        showWhenLocked = value;
        // Android 8.1 added activity methods for this; older systems use the equivalent window
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(value);
            setTurnScreenOn(value);
        } else {
            if (value) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        }
    }

    /**
     * A null intent or any action other than SELECT_NOTIFICATION returns at once; a missing
     * notificationId reads as -1 and is ignored too.
     */
    public final void handleIntent(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (!Objects.equals(action, "SELECT_NOTIFICATION")) {
            return;
        }
        // 着信通知(ID 2)から開かれた場合だけ、ロック画面上に表示する
        int reqId = intent.getIntExtra("notificationId", -1);
        if (reqId != 2) {
            return;
        }
        updateShowWhenLocked(true);
        // Removing first restarts the 20 s countdown when the notification is opened again,
        // instead of queueing a second run.
        handler.removeCallbacks(screenOffRunnable);
        // After 20,000 ms (20 s), screenOffRunnable runs unless inCall, startRinging or
        // updateShowWhenLocked(false) cancels it first.
        handler.postDelayed(screenOffRunnable, 20000);
    }

    /**
     * A failing stop() is ignored so that release still runs and the field is always cleared.
     */
    public final void stopRingback() {
        try {
            if (ringbackPlayer != null) {
                ringbackPlayer.stop();
            }
        } catch (Exception ignored) {
        }
        if (ringbackPlayer != null) {
            ringbackPlayer.release();
        }
        ringbackPlayer = null;
    }

    /**
     * Stops the ringtone and, only if startRinging started it, cancels vibration; with nothing
     * active it changes nothing.
     */
    public final void stopRinging() {
        try {
            if (ringtone != null) {
                ringtone.stop();
            }
        } catch (Exception ignored) {
        }
        ringtone = null;
        if (vibrating) {
            Object v = getSystemService(VIBRATOR_SERVICE);
            Vibrator vib = v instanceof Vibrator ? (Vibrator) v : null;
            if (vib != null) {
                vib.cancel();
            }
            vibrating = false;
        }
    }

    /**
     * Does nothing on a device without a vibrator; before Android 8 the duration-only vibrate call
     * is used.
     */
    public final void vibrateOnce() {
        // 200ms の短い振動を一回だけ
        Object v = getSystemService(VIBRATOR_SERVICE);
        Vibrator vib = v instanceof Vibrator ? (Vibrator) v : null;
        if (vib != null && vib.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vib.vibrate(200);
            }
        }
    }
}
