package unnamed;

import android.hardware.camera2.CaptureResult;

/**
 * Resets the AE state to 0 only while exposure compensation reads 0.
 */
public final class AeStateListener implements CaptureResultListener {
    public final AeListenerTarget callback;

    public AeStateListener(AeListenerTarget callback) {
        this.callback = callback;
    }

    @Override // unnamed.CaptureResultListener
    public void onCaptureCompleted(CaptureSession captureSession, long j10, CaptureMetadata captureMetadata) {
        Integer num = (Integer) ((CaptureResultData) captureMetadata.resultData).captureResult.get(CaptureResult.CONTROL_AE_STATE);
        Integer num2 = (Integer) ((CaptureResultData) captureMetadata.resultData).captureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        // When the AE state is missing but compensation is 0, the state is still reset.
        if (num == null || num2 == null) {
            if (num2 != null && num2.intValue() == 0) {
                this.callback.setAeState(0);
                return;
            }
            return;
        }
        // Only AE states 2, 3 and 4 with zero compensation reset the state. Every other
        // combination leaves the callback untouched.
        switch (num.intValue()) {
            case 2:
            case 3:
            case 4:
                if (num2.intValue() == 0) {
                    this.callback.setAeState(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
