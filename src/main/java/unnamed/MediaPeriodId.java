/*
 * A type with no members, handed to Renderer.enable and replaceStream along with the formats.
 */
package unnamed;

public interface MediaPeriodId {
}
