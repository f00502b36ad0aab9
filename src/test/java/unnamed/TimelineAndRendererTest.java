/*
 * Checks a single-period timeline's placeholder period and window, the renderer's state checks,
 * and when rendering resumes the clock. Each test gets a fresh renderer whose host counts
 * clock-resume callbacks in calls, and those callbacks are run only when the main looper is idled.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineAndRendererTest {
  /**
   * Equals Long.MIN_VALUE + 1, the value the timeline reports for times and durations it does not
   * know.
   */
  static final long UNSET = -9223372036854775807L;
  final Object uid = PeriodUidHolder.UID;
  int calls;
  final ObserverRenderer r = new ObserverRenderer(new ObserverHost(new Handler(Looper.getMainLooper())) {
    @Override public void onClockResumed() { calls++; }
  });

  @Test public void singlePeriodTimeline() {
    MediaPeriod media = new MediaPeriod() {};
    SinglePeriodTimeline t = new SinglePeriodTimeline(media);
    assertEquals(1, t.getWindowCount());
    assertEquals(1, t.getPeriodCount());
    assertSame(uid, t.getUidOfPeriod(0));
    assertEquals(0, t.getIndexOfPeriod(uid));
    assertEquals(-1, t.getIndexOfPeriod(new Object()));
    PeriodHolder p = t.getPeriod(0, new PeriodHolder(), true);
    assertEquals(0, p.id);
    assertSame(uid, p.uid);
    assertEquals(UNSET, p.durationUs);
    assertSame(AdPlaybackInfo.NONE, p.adPlaybackInfo);
    assertTrue(p.isPlaceholder);
    // With the last argument false, the same holder is reused and its id and uid are cleared.
    t.getPeriod(0, p, false);
    assertNull(p.id);
    assertNull(p.uid);
    WindowHolder w = t.getWindow(0, new WindowHolder(), 0);
    assertSame(media, w.mediaPeriod);
    assertTrue(w.isPlaceholder);
    assertEquals(UNSET, w.windowStartTimeMs);
    assertEquals(UNSET, w.durationUs);
  }

  @Test public void rendererStateRules() {
    SampleStream s = new SampleStream() {};
    // Before enable, both start and stop fail.
    assertThrows(IllegalStateException.class, r::start);
    assertThrows(IllegalStateException.class, r::stop);
    r.enable(null, null, s, false, false, 0, 0, null);
    assertThrows(IllegalStateException.class, () -> r.enable(null, null, s, false, false, 0, 0, null));
    assertThrows(IllegalStateException.class, r::reset);
    r.start();
    assertEquals(2, r.getState());
    assertThrows(IllegalStateException.class, r::disable);
    r.stop();
    r.setCurrentStreamFinal();
    // Once the stream is marked final, replaceStream fails until resetPosition clears that mark.
    assertThrows(IllegalStateException.class, () -> r.replaceStream(null, s, 0, 0, null));
    r.resetPosition(0, false);
    r.replaceStream(null, s, 0, 0, null);
    r.disable();
    r.reset();
    assertEquals(0, r.getState());
    assertNull(r.getStream());
  }

  @Test public void renderPostsOnceAfterThreeRepeats() {
    // Three equal times (5, 5, 5) are not enough to post anything.
    for (long t : new long[] {1, 2, 3, 5, 5, 5, 6}) r.render(t, 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, calls);
    // Four equal times (7 repeated three times) post one callback, and the later 8 and 9 add no
    // second one.
    for (long t : new long[] {7, 7, 7, 7, 8, 9}) r.render(t, 0);
    // The callback is posted, not run at once, so nothing counts until the looper is idled.
    assertEquals(0, calls);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, calls);
  }
}
