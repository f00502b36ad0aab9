/*
 * A type with no members, returned by Renderer.getMediaClock; it declares nothing for callers to
 * call.
 */
package unnamed;

public interface MediaClock {
}
