/*
 * Exercises two camera listeners in isolation. AeStateListener reads the AE state and exposure
 * compensation from a synthetic capture result and reports 0 only in some cases.
 * TextureFrameListener does not update its SurfaceTexture in the frame callback itself but posts
 * the update to its handler.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCaptureResult;

@RunWith(RobolectricTestRunner.class)
public class CameraListenersTest {
  int set;

  /**
   * Resets set to -1 before each call, so -1 means the callback never fired. Any other value is
   * what the listener reported.
   */
  int ae(Integer state, int compensation) {
    CaptureResult r = ShadowCaptureResult.newCaptureResult();
    if (state != null) shadowOf(r).set(CaptureResult.CONTROL_AE_STATE, state);
    shadowOf(r).set(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION, compensation);
    set = -1;
    new AeStateListener(s -> set = s).onCaptureCompleted(null, 0, new CaptureMetadata(new CaptureResultData(r)));
    return set;
  }

  @Test public void aeStateListener() {
    // AE states 2 to 4 with zero compensation report 0. State 1 does not, nor does a nonzero
    // compensation. A result with no AE state at all still reports 0.
    for (int s = 2; s <= 4; s++) assertEquals(0, ae(s, 0));
    assertEquals(-1, ae(1, 0));
    assertEquals(-1, ae(2, 1));
    assertEquals(0, ae(null, 0));
  }

  @Test public void textureFrameListener() {
    Handler h = new Handler(Looper.getMainLooper());
    TextureFrameListener l = new TextureFrameListener(h);
    l.surfaceTexture = new SurfaceTexture(0) {
      @Override public void updateTexImage() { set++; }
    };
    l.onFrameAvailable(l.surfaceTexture);
    // No update happens inside onFrameAvailable. It only happens after the main looper runs the
    // posted work.
    assertEquals(0, set);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, set);
  }
}
