/*
 * Answers platform channel method calls for MainActivity. The type fixed at construction picks
 * which group of methods one instance serves: speech transcription (0), media volume (1), map
 * links (3), clipboard images (4), screen-capture blocking (5), message feedback (7), video and
 * voice files (8), and camera permission for any other value. Types 2 and 6 pass the call to
 * static MainActivity handlers. Each branch either replies at once or hands the result to a
 * background task or handler, and an unknown method name gets notImplemented.
 */
package unnamed;

import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.view.WindowManager;

import com.teldelin.nanashi.MainActivity;

import java.util.Objects;

public final class MainMethodCallHandler implements MethodCallHandler {
    /**
     * Selects the switch branch in onMethodCall. Any value outside 0 to 8 falls to the camera
     * permission branch.
     */
    public final int type;
    public final MainActivity activity;

    public MainMethodCallHandler(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        switch (this.type) {
            case 0:
                if (methodCall.method.equals("supported")) {
                    ((ReplyResult) methodResult).success(Boolean.valueOf(AudioSupport.isSupported(this.activity)));
                } else if (methodCall.method.equals("transcribe")) {
                    String path = (String) methodCall.argument("path");    // 中文说明：读取方法调用参数。
                    // A missing path fails at once with code "failed". A missing locale is not an
                    // error and becomes an empty string.
                    if (path == null) {
                        ((ReplyResult) methodResult).error("failed", "bad_args", null);
                        return;
                    }
                    String locale = (String) methodCall.argument("locale");  // 中文说明：读取方法调用参数。
                    if (locale == null) {
                        locale = "";
                    }
                    // From here on, replies go through this guard, whether the unsupported error
                    // below or the decode task's later answer.
                    ResultGuard resultGuard = new ResultGuard(1, (ReplyResult) methodResult);
                    if (!AudioSupport.isSupported(this.activity)) {
                        resultGuard.reportError(null, "unsupported");
                    } else {
                        // The decode runs under the label "stt-decode", so the reply comes later
                        // from DecodeTask rather than from this method.
                        BackgroundTasks.execute("stt-decode", new DecodeTask(path, resultGuard, this.activity, locale));
                    }
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 1:
                if (methodCall.method.equals("mediaVolume")) {
                    // Reports the current volume of the music stream as an Integer.
                    AudioManager audioManager = (AudioManager) this.activity.getSystemService("audio");
                    ((ReplyResult) methodResult).success(Integer.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 2:
                // The activity, the call and the reply all go to the static settings handler,
                // which produces the answer.
                MainActivity.handleSettingsMethod(this.activity, methodCall, (ReplyResult) methodResult);
                break;
            case 3:
                if (methodCall.method.equals("openGeo")) {
                    String uri = (String) methodCall.argument("uri"); // 中文说明：读取方法调用参数。
                    // A missing uri is parsed as an empty string instead of failing the call.
                    if (uri == null) {
                        uri = "";
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                    // resolveActivity gives null when no installed app handles the VIEW intent, so
                    // the reply is false and nothing is launched.
                    if (intent.resolveActivity(this.activity.getPackageManager()) == null) {
                        ((ReplyResult) methodResult).success(Boolean.FALSE);
                    } else {
                        try {
                            // The chooser is titled with the optional "title" argument. If
                            // starting it throws, the reply is false rather than an error.
                            this.activity.startActivity(Intent.createChooser(intent, (CharSequence) methodCall.argument("title")));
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
                if (!methodCall.method.equals("hasImage")) {
                    ((ReplyResult) methodResult).notImplemented();
                } else {
                    // With no primary clip, the description is null and the answer is false. A
                    // wildcard match means any image type, such as image/png, counts.
                    ClipDescription primaryClipDescription = ((ClipboardManager) this.activity.getSystemService("clipboard")).getPrimaryClipDescription();
                    ((ReplyResult) methodResult).success(Boolean.valueOf(primaryClipDescription != null && primaryClipDescription.hasMimeType("image/*")));
                }
                break;
            case 5:
                if (methodCall.method.equals("setSecure")) {
                    // Only a Boolean true enables the flag. False, null or any other value clears
                    // it.
                    // 中文说明：FLAG_SECURE 禁止截屏。
                    if (Objects.equals(methodCall.arguments, true)) {
                        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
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
                String method = methodCall.method;
                // The name is matched by its hash code first, and each hash is then confirmed with
                // equals, since different strings can share a hash. A name with a matching hash
                // but different text still gets notImplemented.
                int hashCode = method.hashCode();
                if (hashCode != 954925063) {
                    if (hashCode != 451310959) {
                        if (hashCode == 3526552 && method.equals("sent")) {
                            // "sent" plays its tone only in the normal ringer mode. It never vibrates.
                            if (((AudioManager) this.activity.getSystemService("audio")).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                this.activity.playNotificationSound((String) methodCall.argument("tone"));
                            }
                            ((ReplyResult) methodResult).success(null);
                        } else {
                            ((ReplyResult) methodResult).notImplemented();
                        }
                    } else if (method.equals("vibrate")) {
                        // "vibrate" fires in every ringer mode except silent, so it also runs in
                        // vibrate mode.
                        if (((AudioManager) this.activity.getSystemService("audio")).getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                            this.activity.vibrateOnce();
                        }
                        ((ReplyResult) methodResult).success(null);
                    } else {
                        ((ReplyResult) methodResult).notImplemented();
                    }
                } else if (method.equals("message")) {
                    String tone = (String) methodCall.argument("tone");
                    // Vibration is skipped only when "vibrate" is exactly Boolean false. A missing
                    // or null argument still vibrates.
                    boolean noVibration = Objects.equals(methodCall.argument("vibrate"), false);
                    AudioManager audioManager = (AudioManager) this.activity.getSystemService("audio");
                    // In silent mode, neither vibration nor sound happens. The tone needs the
                    // normal mode as well, while vibration needs only a mode other than silent.
                    if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                        if (!noVibration) {
                            this.activity.vibrateOnce();
                        }
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            this.activity.playNotificationSound(tone);
                        }
                    }
                    ((ReplyResult) methodResult).success(null);
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            case 8:
                if (methodCall.method.equals("videoInfo")) {
                    String path = (String) methodCall.argument("path");   // 中文说明：读取方法调用参数。
                    // A missing path gives the error code "bad_args" and starts no task. Otherwise
                    // the reply comes later from the video-info task.
                    if (path == null) {
                        ((ReplyResult) methodResult).error("bad_args", null, null);
                    } else {
                        BackgroundTasks.execute("nanashi-video-info", new VideoInfoTask(this.activity, path, (ReplyResult) methodResult, 0));
                    }
                } else if (methodCall.method.equals("wavToM4a")) {
                    String input = (String) methodCall.argument("input");
                    String output = (String) methodCall.argument("output");
                    // Both file paths are required. If either is missing, the reply is "bad_args"
                    // and no encode task starts.
                    if (input != null && output != null) {
                        BackgroundTasks.execute("nanashi-voice-encode", new DecodeTask(this.activity, input, output, (ReplyResult) methodResult, 2));
                    } else {
                        ((ReplyResult) methodResult).error("bad_args", null, null);
                    }
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
            default:
                // Reports only whether CAMERA permission is granted now. It never asks for it.
                if (methodCall.method.equals("authorized")) {
                    ((ReplyResult) methodResult).success(Boolean.valueOf(this.activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED));
                } else if (methodCall.method.equals("openSettings")) {
                    // Opens this app's system details page. The reply is sent right after the
                    // launch, without waiting for the user to return.
                    this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null)));
                    ((ReplyResult) methodResult).success(null);
                } else {
                    ((ReplyResult) methodResult).notImplemented();
                }
                break;
        }
    }
}
