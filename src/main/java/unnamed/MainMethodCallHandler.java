package unnamed;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.teldelin.nanashi.MainActivity;

import java.util.Objects;

/**
 * One handler class serves several channels, and the type chosen at construction picks which
 * method set is answered.
 */
public final class MainMethodCallHandler implements MethodCallHandler {
    public final int type;
    public final MainActivity activity;

    public MainMethodCallHandler(MainActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        // Types 0 to 8 have their own method sets, and any other value falls through to the camera
        // permission methods.
        switch (this.type) {
            case 0:
                MainActivity mainActivity = this.activity;
                String str = methodCall.method;
                if (str.equals("supported")) {
                    ((ReplyResult) methodResult).success(Boolean.valueOf(AudioSupport.isSupported(mainActivity)));
                } else if (str.equals("transcribe")) {
                    String str2 = (String) methodCall.argument("path");    // 中文说明：读取方法调用参数。
                    // A missing path is rejected at once with error code "failed" and message
                    // "bad_args", before any work starts.
                    if (str2 == null) {
                        ((ReplyResult) methodResult).error("failed", "bad_args", null);
                        return;
                    }
                    String str3 = (String) methodCall.argument("locale");  // 中文说明：读取方法调用参数。
                    // A missing locale becomes an empty string, so the decode task never receives
                    // null.
                    if (str3 == null) {
                        str3 = "";
                    }
                    // The guard is created before the support check, so both the unsupported error
                    // and the background task reply through it.
                    ResultGuard resultGuard = new ResultGuard(1, (ReplyResult) methodResult);
                    if (!AudioSupport.isSupported(mainActivity)) {
                        resultGuard.reportError(null, "unsupported");
                    } else {
                        BackgroundTasks.execute("stt-decode", new DecodeTask(str2, resultGuard, mainActivity, str3));
                    }
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 1:
                MainActivity mainActivity2 = this.activity;
                String str4 = methodCall.method;
                if (str4.equals("mediaVolume")) {
                    // Reports the current volume of stream 3 as an Integer.
                    Object systemService = mainActivity2.getSystemService("audio");
                    // 中文说明：3 为 STREAM_MUSIC。
                    ((ReplyResult) methodResult).success(Integer.valueOf(((AudioManager) systemService).getStreamVolume(3)));
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 2:
                MainActivity.handleSettingsMethod(this.activity, methodCall, (ReplyResult) methodResult);
                break;
            case 3:
                MainActivity mainActivity3 = this.activity;
                String str5 = methodCall.method;
                if (str5.equals("openGeo")) {
                    String str6 = (String) methodCall.argument("uri"); // 中文说明：读取方法调用参数。
                    if (str6 == null) {
                        // A missing uri becomes an empty string so that Uri.parse does not receive
                        // null.
                        str6 = "";
                    }
                    Uri parse = Uri.parse(str6);
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // When no activity can handle the intent, the call answers false and nothing
                    // is started.
                    if (intent.resolveActivity(mainActivity3.getPackageManager()) == null) {
                        ((ReplyResult) methodResult).success(Boolean.FALSE);
                    } else {
                        try {
                            // The title argument may be absent, in which case the chooser gets a
                            // null title. Any launch failure is reported as false instead of an
                            // error.
                            mainActivity3.startActivity(Intent.createChooser(intent, (CharSequence) methodCall.argument("title")));
                            ((ReplyResult) methodResult).success(Boolean.TRUE);
                        } catch (Exception e) {
                            ((ReplyResult) methodResult).success(Boolean.FALSE);
                        }
                    }
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 4:
                MainActivity mainActivity4 = this.activity;
                String str7 = methodCall.method;
                if (!str7.equals("hasImage")) {
                    ((ReplyResult) methodResult).notImplemented();
                } else {
                    Object systemService2 = mainActivity4.getSystemService("clipboard");
                    // There is no clip description when the clipboard is empty, and that case
                    // answers false.
                    ClipDescription primaryClipDescription = ((ClipboardManager) systemService2).getPrimaryClipDescription();
                    ((ReplyResult) methodResult).success(Boolean.valueOf(primaryClipDescription != null && primaryClipDescription.hasMimeType("image/*")));
                }
                break;
            case 5:
                MainActivity mainActivity5 = this.activity;
                String str8 = methodCall.method;
                if (str8.equals("setSecure")) {
                    // Only a Boolean true enables the flag. False, null or any other value clears
                    // it.
                    Object obj = methodCall.arguments;
                    // 中文说明：8192 为 FLAG_SECURE，禁止截屏。
                    if (Objects.equals(obj, true)) {
                        mainActivity5.getWindow().addFlags(8192);
                    } else {
                        mainActivity5.getWindow().clearFlags(8192);
                    }
                    ((ReplyResult) methodResult).success(null);
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 6:
                MainActivity.handleCallMethod(this.activity, methodCall, (ReplyResult) methodResult);
                break;
            case 7:
                MainActivity mainActivity6 = this.activity;
                String str9 = methodCall.method;
                // Switching on the hash only narrows the choice. The equals check that follows
                // still confirms the name, so a colliding string gets notImplemented.
                int hashCode = str9.hashCode();
                if (hashCode != 954925063) {
                    if (hashCode != 451310959) {
                        if (hashCode == 3526552 && str9.equals("sent")) {
                            Object systemService3 = mainActivity6.getSystemService("audio");
                            // "sent" plays its tone only in ringer mode 2. It never vibrates.
                            if (((AudioManager) systemService3).getRingerMode() == 2) { // 中文说明：振铃模式 2 为正常模式。
                                mainActivity6.playNotificationSound((String) methodCall.argument("tone"));
                            }
                            ((ReplyResult) methodResult).success(null);
                        } else {
                            ((ReplyResult) methodResult).notImplemented();
                        }
                    } else if (str9.equals("vibrate")) {
                        Object systemService4 = mainActivity6.getSystemService("audio");
                        // "vibrate" fires in every ringer mode except 0, so it also runs in mode
                        // 1.
                        if (((AudioManager) systemService4).getRingerMode() != 0) { // 中文说明：振铃模式 0 为静音。
                            mainActivity6.vibrateOnce();
                        }
                        ((ReplyResult) methodResult).success(null);
                    } else {
                        ((ReplyResult) methodResult).notImplemented();
                    }
                } else if (str9.equals("message")) {
                    String str10 = (String) methodCall.argument("tone");
                    Object obj2 = methodCall.argument("vibrate");
                    // Vibration is skipped only when the argument is exactly false. A missing
                    // argument still vibrates.
                    boolean z = Objects.equals(obj2, false);
                    Object systemService5 = mainActivity6.getSystemService("audio");
                    AudioManager audioManager = (AudioManager) systemService5;
                    // In ringer mode 0, neither vibration nor sound happens. The tone needs mode 2
                    // as well, while vibration needs only a non-zero mode.
                    if (audioManager.getRingerMode() != 0) {
                        if (!z) {
                            mainActivity6.vibrateOnce();
                        }
                        if (audioManager.getRingerMode() == 2) {
                            mainActivity6.playNotificationSound(str10);
                        }
                    }
                    ((ReplyResult) methodResult).success(null);
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 8:
                MainActivity mainActivity8 = this.activity;
                String str12 = methodCall.method;
                if (str12.equals("videoInfo")) {
                    String str13 = (String) methodCall.argument("path");   // 中文说明：读取方法调用参数。
                    // The error code here is "bad_args", unlike the "failed" code used by
                    // transcribe.
                    if (str13 == null) {
                        ((ReplyResult) methodResult).error("bad_args", null, null);
                    } else {
                        BackgroundTasks.execute("nanashi-video-info", new VideoInfoTask(mainActivity8, str13, (ReplyResult) methodResult, 0));
                    }
                } else if (str12.equals("wavToM4a")) {
                    String str14 = (String) methodCall.argument("input");
                    String str15 = (String) methodCall.argument("output");
                    // Both input and output paths are required, otherwise the call fails with
                    // "bad_args".
                    if (str14 != null && str15 != null) {
                        BackgroundTasks.execute("nanashi-voice-encode", new DecodeTask(mainActivity8, str14, str15, (ReplyResult) methodResult, 2));
                    } else {
                        ((ReplyResult) methodResult).error("bad_args", null, null);
                    }
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            default:
                MainActivity mainActivity7 = this.activity;
                String str11 = methodCall.method;
                // A checkSelfPermission result of 0 means the camera permission is granted.
                if (str11.equals("authorized")) {
                    ((ReplyResult) methodResult).success(Boolean.valueOf(mainActivity7.checkSelfPermission("android.permission.CAMERA") == 0));
                } else if (str11.equals("openSettings")) {
                    // Opens the system details page for this app's own package.
                    mainActivity7.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", mainActivity7.getPackageName(), null)));
                    ((ReplyResult) methodResult).success(null);
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
        }
    }
}
