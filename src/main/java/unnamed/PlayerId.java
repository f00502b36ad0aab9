/*
 * A type with no members, passed to Renderer.init along with the index and the clock.
 */
package unnamed;

public interface PlayerId {
}
