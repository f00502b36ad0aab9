package unnamed;

/**
 * The capture session a result came from.
 */
public interface CaptureSession {
}
