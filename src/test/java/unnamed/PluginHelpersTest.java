/*
 * Covers three plugin helpers. TimestampTypeAdapter serialises Timestamps for Gson, including
 * null. SharePlusResultHandler delivers a share result at most once and only for its request code.
 * LocationNotificationHelper creates a notification channel and then posts a notification whose
 * icon, colour and ongoing flag come from the request.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teldelin.nanashi.MainActivity;
import com.teldelin.nanashi.R;
import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginHelpersTest {
    @Test
    public void timestampRoundTrip() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(TimestampTypeAdapter.FACTORY).create();
        // The factory answers only for Timestamp and returns null for other types such as Date,
        // leaving those to Gson's defaults.
        assertTrue(gson.getAdapter(Timestamp.class) instanceof TimestampTypeAdapter);
        assertNull(TimestampTypeAdapter.FACTORY.create(gson, TypeToken.get(Date.class)));
        long t = 1700000000000L;
        String json = gson.toJson(new Timestamp(t));
        // A Timestamp is written in the same JSON form Gson uses for a Date with the same millis,
        // and it reads back as an equal Timestamp.
        assertEquals(new Gson().toJson(new Date(t)), json);
        assertEquals(new Timestamp(t), gson.fromJson(json, Timestamp.class));
        assertEquals("null", gson.toJson(null, Timestamp.class));
        assertNull(gson.fromJson("null", Timestamp.class));
    }

    @Test
    public void shareResultAnswersOnce() {
        List<Object> got = new ArrayList<>();
        ResultSink sink = new ResultSink() {
            public void success(Object value) { got.add(value); }
            public void notImplemented() { got.add(null); }
        };
        SharePlusResultHandler handler = new SharePlusResultHandler();
        // The handler needs both the once-only flag and a callback set before results arrive.
        handler.handled = new AtomicBoolean();
        handler.callback = sink;
        SharePlusPendingIntent.result = "shared";
        assertTrue(handler.onActivityResult(22643, -1, null));
        handler.callback = sink;
        // The second result with request code 22643 is still claimed as handled but answers
        // nothing, so only "shared" is recorded.
        assertTrue(handler.onActivityResult(22643, -1, null));
        assertEquals(List.of("shared"), got);
        // Any other request code is not claimed.
        assertFalse(handler.onActivityResult(1, -1, null));
    }

    @Test
    public void locationNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        LocationRequest r = new LocationRequest();
        r.title = "T";
        r.text = "X";
        r.color = 0xff00ff00;
        r.flagValue = true;
        r.notificationConfig = new NotificationConfig();
        r.notificationConfig.resourceName = "missing";
        r.notificationConfig.resourceType = "drawable";
        LocationNotificationHelper helper = new LocationNotificationHelper(app, r);
        helper.createNotificationChannel("Loc");
        assertEquals("Loc", nm.getNotificationChannel("geolocator_channel_01").getName());
        // Creating the channel registers it by its fixed id and posts no notification.
        assertEquals(0, shadowOf(nm).size());

        helper.configure(r, true);
        // configure posts under id 75415 with no tag, using the request's title, text and colour.
        // flagValue true marks it ongoing.
        Notification n = shadowOf(nm).getNotification(null, 75415);
        assertEquals("T", n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("X", n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(0xff00ff00, n.color);
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & Notification.FLAG_ONGOING_EVENT);
        // A drawable name that does not resolve falls back to the launcher icon. The
        // notification's tap intent opens MainActivity.
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        r.notificationConfig.resourceName = "ringtone_loop";
        r.notificationConfig.resourceType = "raw";
        r.flagValue = false;
        helper.configure(r, true);
        n = shadowOf(nm).getNotification(null, 75415);
        // An existing raw resource name is used as the small icon. flagValue false clears the
        // ongoing flag.
        assertEquals(R.raw.ringtone_loop, n.getSmallIcon().getResId());
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
    }
}
