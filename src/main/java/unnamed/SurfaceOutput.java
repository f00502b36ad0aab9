package unnamed;

/**
 * A surface that camera frames are drawn to.
 */
public interface SurfaceOutput {
}
