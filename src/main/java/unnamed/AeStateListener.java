/*
 * Watches completed camera captures and calls setAeState(0) on the callback when the result
 * reports zero exposure compensation and either no AE state or a converged, locked or
 * flash-required AE state; any other result leaves the callback alone.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

public final class AeStateListener implements CaptureResultListener {
    public final AeListenerTarget callback;

    public AeStateListener(AeListenerTarget callback) {
        this.callback = callback;
    }

    @Override // unnamed.CaptureResultListener
    public void onCaptureCompleted(CaptureSession captureSession, long frameNumber, CaptureMetadata captureMetadata) {
        Integer aeState = ((CaptureResultData) captureMetadata.resultData).captureResult.get(CaptureResult.CONTROL_AE_STATE);
        Integer compensation = ((CaptureResultData) captureMetadata.resultData).captureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        if (aeState == null || compensation == null) {
            // Reached when either key is missing: a missing AE state with zero compensation still
            // resets, while a missing compensation does nothing.
            if (compensation != null && compensation == 0) {
                this.callback.setAeState(0);
                return;
            }
            return;
        }
        // Only the converged, locked and flash-required AE states with zero compensation reset the
        // state. Every other combination leaves the callback untouched.
        switch (aeState) {
            case CaptureResult.CONTROL_AE_STATE_CONVERGED:
            case CaptureResult.CONTROL_AE_STATE_LOCKED:
            case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                // compensation is known to be non-null here, so unboxing it for the comparison
                // cannot throw.
                if (compensation == 0) {
                    this.callback.setAeState(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
