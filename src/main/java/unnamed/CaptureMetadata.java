package unnamed;

/**
 * Metadata of a completed capture; resultData holds its CaptureResultData.
 */
public final class CaptureMetadata {
    public final Object resultData;

    public CaptureMetadata(Object resultData) {
        this.resultData = resultData;
    }
}
