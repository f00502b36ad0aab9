package unnamed;

/**
 * Told of each completed capture.
 */
public interface CaptureResultListener {
    void onCaptureCompleted(CaptureSession captureSession, long frameNumber, CaptureMetadata captureMetadata);
}
