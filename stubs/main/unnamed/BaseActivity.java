// Stand-in for the Flutter engine's activity: it keeps the method channels that the app registers
// and delivers the Dart side's calls to them on the main thread.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    public final Map<String, MethodCallHandler> channels = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureChannels();
    }

    /** The hook in which the app registers its channels. */
    protected void configureChannels() {
    }

    public final void registerChannel(String name, MethodCallHandler handler) {
        channels.put(name, handler);
    }

    /** Delivers a call from the Dart side; a channel with no handler answers notImplemented. */
    public final void invokeMethod(String channel, MethodCall call, ReplyResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            MethodCallHandler handler = channels.get(channel);
            if (handler == null) {
                result.notImplemented();
            } else {
                handler.onMethodCall(call, result);
            }
        });
    }
}
