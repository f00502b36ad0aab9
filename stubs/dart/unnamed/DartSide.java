// Stand-in for the app's Dart side: starts MainActivity under Robolectric and replays calls from a file.
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teldelin.nanashi.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Started as {@code mvn -q test -Dtest=DartSide -Dcalls=FILE [-Daction=A -DnotificationId=N]}. Each
 * line of FILE is {@code channel method [JSON arguments]}; blank lines and lines starting with #
 * are skipped. Each reply prints as {@code channel method -> success VALUE},
 * {@code -> error CODE MESSAGE} or {@code -> notImplemented}.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSide {
  @Test
  public void replay() throws Exception {
    Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
    if (System.getProperty("notificationId") != null) {
      intent.putExtra("notificationId", Integer.getInteger("notificationId"));
    }
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    String calls = System.getProperty("calls", "stubs/dart/calls.txt");
    for (String line : Files.readAllLines(Paths.get(System.getProperty("basedir", "")).resolve(calls))) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] parts = line.split("\\s+", 3);
      Object args = parts.length > 2 ? new JSONTokener(parts[2]).nextValue() : null;
      AtomicReference<String> reply = new AtomicReference<>();
      activity.invokeMethod(parts[0], new MethodCall(parts[1], args), new ReplyResult() {
        @Override public void success(Object value) {
          reply.set("success " + (value instanceof byte[] ? ((byte[]) value).length + " bytes" : value));
        }
        @Override public void error(String code, String message, Object details) {
          reply.set("error " + code + " " + message);
        }
        @Override public void notImplemented() {
          reply.set("notImplemented");
        }
      });
      // Replies from background threads arrive through the main looper; wait at most 60 s.
      for (long end = System.currentTimeMillis() + 60000;
          reply.get() == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
        try {
          shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
          // As the engine does, a handler's exception answers the call with an error.
          reply.set("error error " + e);
        }
      }
      System.out.println(parts[0] + " " + parts[1] + " -> " + (reply.get() != null ? reply.get() : "no reply"));
    }
  }
}
