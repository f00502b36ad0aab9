/*
 * A type with no members, passed as the first argument of Renderer.enable.
 */
package unnamed;

public interface RendererConfiguration {
}
