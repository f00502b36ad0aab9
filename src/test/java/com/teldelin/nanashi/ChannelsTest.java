/*
 * Drives MainActivity's method channels under Robolectric and checks what each one answers and
 * what it does to the system: volume, permissions, settings screens, geo chooser, clipboard,
 * secure flag, alert tones and vibration, the call foreground service, wake locks and the
 * lock-screen window. Each test sends a MethodCall straight to the handler stored under
 * "nanashi/<channel>" and reads the reply, plus Robolectric shadows for the side effects. Timed
 * behaviour is checked by advancing the main looper's clock with idle.
 */
package com.teldelin.nanashi;

import static android.os.PowerManager.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.*;
import android.media.*;
import android.net.Uri;
import android.os.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import unnamed.MethodCall;
import unnamed.ReplyResult;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
  /**
   * A fresh activity is built for every test instance. incomingCallOverLockScreenFor20s reassigns
   * this field so that later calls go to a different activity.
   */
  private MainActivity activity = open(null, 0);
  private final AudioManager audio = activity.getSystemService(AudioManager.class);

  {
    shadowOf(audio).setStreamVolume(5); // a ringtone is silent at 0
    // Gives every MediaPlayer data source empty media info, so players created from any uri can be
    // prepared and started under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
  }

  private static MainActivity open(String action, int notificationId) {
    return Robolectric.buildActivity(MainActivity.class,
        new Intent(action).putExtra("notificationId", notificationId)).setup().get();
  }

  /**
   * The handlers under test reply synchronously here, so the value is read straight after
   * onMethodCall. "none" remains when no reply came, and an error collapses to its code alone.
   */
  private Object call(String channel, String method, Object args) {
    Object[] reply = {"none"};
    activity.channels.get("nanashi/" + channel).onMethodCall(new MethodCall(method, args), new ReplyResult() {
      public void success(Object value) { reply[0] = value; }
      public void error(String code, String message, Object details) { reply[0] = code; }
      public void notImplemented() { reply[0] = "notImplemented"; }
    });
    return reply[0];
  }

  private String opened() {
    Intent i = shadowOf(activity).getNextStartedActivity();
    // Drops the 17-character "android.settings." prefix of the action, then joins the data uri and
    // the app-package extra. Either of those can print as "null".
    return i.getAction().substring(17) + " " + i.getDataString() + " " + i.getStringExtra("android.provider.extra.APP_PACKAGE");
  }

  private boolean flag(int flag) {
    return (activity.getWindow().getAttributes().flags & flag) != 0;
  }

  private static void idle(long ms) {
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
  }

  @Test
  public void unknownMethods() {
    // Every channel key begins with the 8-character "nanashi/" prefix, which call adds back on its
    // own.
    for (String channel : activity.channels.keySet()) {
      assertEquals("notImplemented", call(channel.substring(8), "x", null));
    }
  }

  @Test
  public void volumePermissionsSettings() {
    assertEquals(5, call("audio", "mediaVolume", null));
    shadowOf(activity.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
    assertEquals(false, call("notifications", "notificationsEnabled", null));
    assertEquals(false, call("notifications", "fullScreenAllowed", null)); // none under Robolectric
    assertEquals(false, call("camera", "authorized", null));
    shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
    assertEquals(true, call("camera", "authorized", null));
    assertNull(call("notifications", "openNotificationSettings", null));
    assertEquals("APP_NOTIFICATION_SETTINGS null com.teldelin.nanashi", opened());
    call("notifications", "openFullScreenSettings", null);
    assertEquals("MANAGE_APP_USE_FULL_SCREEN_INTENT package:com.teldelin.nanashi null", opened());
    call("camera", "openSettings", null);
    assertEquals("APPLICATION_DETAILS_SETTINGS package:com.teldelin.nanashi null", opened());
  }

  @Test
  public void openGeo() {
    var args = Map.of("uri", "geo:1,2", "title", "Map");
    // With nothing able to resolve the geo uri, the reply is false. Once a resolver is registered,
    // it becomes true and a chooser starts, carrying the title and wrapping a VIEW intent for the
    // same uri.
    assertEquals(false, call("geo", "openGeo", args));
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, Uri.parse("geo:1,2")), ShadowResolveInfo.newResolveInfo("Maps", "maps"));
    assertEquals(true, call("geo", "openGeo", args));
    var chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals("Map geo:1,2", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + " "
        + chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
  }

  @Test
  public void hasImageAndSetSecure() {
    // With the clipboard empty, hasImage is false. It turns true once the primary clip's
    // description lists an image MIME type, even though the item's uri is empty.
    assertEquals(false, call("clipboard", "hasImage", null));
    activity.getSystemService(ClipboardManager.class)
        .setPrimaryClip(new ClipData("p", new String[] {"image/png"}, new ClipData.Item(Uri.EMPTY)));
    assertEquals(true, call("clipboard", "hasImage", null));
    assertNull(call("secure", "setSecure", true));
    assertTrue(flag(FLAG_SECURE));
    call("secure", "setSecure", false);
    assertFalse(flag(FLAG_SECURE));
  }

  /** Per ringer mode 0..2 and alert: the initial of the played tone's uri scheme, v if it vibrated. */
  @Test
  public void alertsByRingerMode() {
    var players = new ArrayList<MediaPlayer>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    var vibrator = activity.getSystemService(Vibrator.class);
    String out = "";
    // Ringer modes 0, 1 and 2 are silent, vibrate and normal in AudioManager. Trace for the
    // expected string: silent gives four empty results. Vibrate gives ",v,v,,", since only
    // "vibrate" and the ringtone_loop message buzz. Normal gives "c," for sent, "v," for vibrate,
    // "av," for ringtone_loop and "c," with vibration turned off. The "a" comes from the
    // android.resource scheme.
    for (int mode = 0; mode < 3; mode++) {
      audio.setRingerMode(mode);
      for (Object[] c : new Object[][] {{"sent", null}, {"vibrate", null},
          {"message", Map.of("tone", "ringtone_loop")}, {"message", Map.of("vibrate", false)}}) {
        players.clear();
        vibrator.cancel();
        call("alert", (String) c[0], c[1]);
        for (MediaPlayer p : players) {
          // Only players that are actually playing count. A created but stopped player adds
          // nothing.
          out += p.isPlaying() ? shadowOf(p).getSourceUri().getScheme().charAt(0) : "";
        }
        out += shadowOf(vibrator).isVibrating() ? "v," : ",";
      }
    }
    assertEquals(",,,,,v,v,,c,v,av,c,", out);
  }

  @Test
  public void keepAlive() {
    assertNull(call("call", "keepAlive", Map.of("on", true, "title", "Call", "text", "Talk")));
    var app = shadowOf(activity.getApplication());
    var start = app.getNextStartedService();
    // Robolectric only records the start intent, so the service is built and started by hand from
    // that intent to read the notification it posts.
    var service = shadowOf(
        Robolectric.buildService(CallForegroundService.class, start).create().startCommand(0, 1).get());
    var n = service.getLastForegroundNotification();
    assertEquals(7302, service.getLastForegroundNotificationId());
    // In the expected "Call Talk 2", the 2 is FLAG_ONGOING_EVENT's bit value, so the notification
    // must be ongoing.
    assertEquals("Call Talk 2", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
        + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " " + (n.flags & Notification.FLAG_ONGOING_EVENT));
    call("call", "keepAlive", Map.of("on", false));
    assertEquals(start.getComponent(), app.getNextStoppedService().getComponent());
  }

  @Test
  public void inCall() {
    // The proximity level is marked as supported before the call asks for a proximity wake lock.
    shadowOf(activity.getSystemService(PowerManager.class))
        .setIsWakeLockLevelSupported(PROXIMITY_SCREEN_OFF_WAKE_LOCK, true);
    assertNull(call("call", "inCall", Map.of("on", true, "proximity", true)));
    var lock = ShadowPowerManager.getLatestWakeLock();
    assertTrue(flag(FLAG_KEEP_SCREEN_ON) && lock.isHeld());
    // WakeLock has no public getter for its level, so the private flags field is read by
    // reflection.
    assertEquals(PROXIMITY_SCREEN_OFF_WAKE_LOCK, (int) ReflectionHelpers.getField(lock, "mFlags"));
    call("call", "inCall", Map.of("on", false));
    assertFalse(flag(FLAG_KEEP_SCREEN_ON) || lock.isHeld());
  }

  @Test
  public void ringbackAndRinging() {
    assertNull(call("call", "startRingback", null));
    var player = activity.ringbackPlayer;
    assertTrue(player.isPlaying() && player.isLooping());
    call("call", "stopRingback", null);
    // END is the state a MediaPlayer reaches after release, so stopping the ringback releases the
    // player rather than just pausing it.
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

    assertNull(call("call", "startRinging", null));
    var ringtone = activity.ringtone;
    var vibrator = shadowOf(activity.getSystemService(Vibrator.class));
    assertEquals("android.resource://com.teldelin.nanashi/" + R.raw.ringtone_loop, ringtone.getUri().toString());
    assertTrue(ringtone.isPlaying() && ringtone.isLooping() && vibrator.isVibrating());
    // In a Vibrator pattern the first entry is the delay before starting, followed by alternating
    // on and off times. Here that means 800 ms on and 1200 ms off, repeated while ringing.
    assertArrayEquals(new long[] {0, 800, 1200}, vibrator.getPattern());
    call("call", "stopRinging", null);
    assertFalse(ringtone.isPlaying() || vibrator.isVibrating());
  }

  @Test
  public void incomingCallOverLockScreenFor20s() {
    assertFalse(shadowOf(open("SELECT_NOTIFICATION", 3)).getShowWhenLocked());
    activity = open("SELECT_NOTIFICATION", 2);
    call("call", "inCall", Map.of("on", true)); // a call that goes on keeps it
    var ringing = shadowOf(open("SELECT_NOTIFICATION", 2));
    idle(19000);
    assertTrue(ringing.getShowWhenLocked() && ringing.getTurnScreenOn());
    idle(1000);
    assertFalse(ringing.getShowWhenLocked());
    assertTrue(shadowOf(activity).getShowWhenLocked());
  }

  /**
   * Sets whether the screen counts as on, sends a c2dm RECEIVE broadcast with the given kind, and
   * runs the main looper. It returns the newest wake lock, which is null while none has been
   * created in this test.
   */
  private PowerManager.WakeLock push(String kind, boolean screenOn) {
    shadowOf(activity.getSystemService(PowerManager.class)).setIsInteractive(screenOn);
    activity.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("kind", kind));
    idle(0);
    return ShadowPowerManager.getLatestWakeLock();
  }

  @Test
  public void pushLightsOffScreenFor5s() {
    // No lock is taken for a missing kind, nor for a call while the screen is on. A call with the
    // screen off takes a bright wake lock that wakes the device, holds it through 5000 ms and
    // releases it by 5001 ms.
    assertNull(push(null, false));
    assertNull(push("call", true));
    var lock = push("call", false);
    assertEquals(SCREEN_BRIGHT_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP, (int) ReflectionHelpers.getField(lock, "mFlags"));
    idle(5000);
    assertTrue(lock.isHeld());
    idle(1);
    assertFalse(lock.isHeld());
  }
}
