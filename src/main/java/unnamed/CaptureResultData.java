package unnamed;

import android.hardware.camera2.CaptureResult;

/**
 * Wraps camera2's result of one capture.
 */
public final class CaptureResultData {
    public final CaptureResult captureResult;

    public CaptureResultData(CaptureResult captureResult) {
        this.captureResult = captureResult;
    }
}
