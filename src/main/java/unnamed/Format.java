/*
 * A type with no members, given in arrays to Renderer.enable and to
 * RendererCapabilities.supportsFormat.
 */
package unnamed;

public interface Format {
}
