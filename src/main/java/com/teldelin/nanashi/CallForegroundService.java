/*
 * Runs a foreground service during a call, posting an ongoing call-category notification so the
 * app process stays alive; MainActivity's keepAlive starts it with video, title and text extras.
 * Two static flags shared with MainActivity cover the gap between startForegroundService and
 * startForeground. The activity sets foregroundActive right after starting the service, and a stop
 * that arrives inside that gap sets stopRequested instead of stopping the service. onStartCommand
 * clears foregroundActive once startForeground returns and then carries out any pending stop; a
 * failed startForeground clears both flags and stops the service.
 */
package com.teldelin.nanashi;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

// 通話中だけ走らせる前景サービス。通知を出し続けてアプリプロセスを生かしておく。
public final class CallForegroundService extends Service {
    /**
     * Channel id reused on every start; the channel is created only when missing, so its
     * user-visible name stays the title passed on the start that first created it.
     */
    static final String CHANNEL_ID = "call_ongoing";
    /**
     * Fixed id, so a repeated start replaces the same notification instead of adding a second one.
     */
    static final int NOTIFICATION_ID = 7302;

    // startForegroundService を呼んでから startForeground が済むまでの間だけ true。
    public static boolean foregroundActive = false;
    // startForeground 完了前に停止要求が来た場合に立てておき、完了後に
    // stopForeground してサービスを止める。
    public static boolean stopRequested = false;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent falls back to an audio-only call with the default title and empty text;
        // each string extra also falls back on its own when absent.
        boolean isVideo = intent != null && intent.getBooleanExtra("video", false);
        String title = intent != null && intent.getStringExtra("title") != null
                ? intent.getStringExtra("title")
                : "Nanashi Chat";
        String text = intent != null && intent.getStringExtra("text") != null
                ? intent.getStringExtra("text")
                : "";

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                // 通知音を鳴らさない低重要度のチャンネル
                NotificationChannel ch = new NotificationChannel(
                        CHANNEL_ID,
                        title,
                        NotificationManager.IMPORTANCE_LOW);
                ch.setShowBadge(false);
                nm.createNotificationChannel(ch);
            }
        }

        Intent openIntent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification brings MainActivity forward; FLAG_UPDATE_CURRENT reuses the
        // request-code-0 PendingIntent rather than creating another.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setCategory(Notification.CATEGORY_CALL)
                .setShowWhen(true)
                .setUsesChronometer(true);
        // On Android 12 and later, IMMEDIATE shows the notification at once instead of letting the
        // system delay foreground-service notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        Notification notification = builder.build();

        try {
            // From Android 10 the service type bits are passed explicitly and combine: a video
            // call with both grants gives MICROPHONE|CAMERA, while an audio call never adds CAMERA
            // even if it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 許可済みのパーミッションに対応する型だけを指定する
                // （どちらも未許可ならマイク型を指定する）
                int serviceType = 0;
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    serviceType |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
                }
                if (isVideo
                        && checkSelfPermission(Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                    serviceType |= ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
                }
                startForeground(NOTIFICATION_ID, notification,
                        serviceType != 0 ? serviceType : ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            Log.w("CallForeground", "start foreground failed: " + e.getClass().getSimpleName());
            // Both flags are reset so no stale stop request or in-progress state carries over to
            // the next keepAlive.
            stopRequested = false;
            foregroundActive = false;
            stopSelf();
            return START_NOT_STICKY;
        }

        // startForeground has returned, so from now on keepAlive(false) in MainActivity calls
        // stopService directly.
        foregroundActive = false;
        // A keepAlive(false) that arrived during the gap is carried out here, removing the
        // notification before the service stops itself.
        if (stopRequested) {
            stopRequested = false;
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        // NOT_STICKY: if the process is killed the system does not recreate the service; only a
        // new keepAlive starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task from recents ends the service together with its call
        // notification.
        stopSelf();
    }
}
