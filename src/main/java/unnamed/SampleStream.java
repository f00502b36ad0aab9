/*
 * A type with no members for a renderer's samples: it goes into enable and replaceStream and comes
 * back from getStream.
 */
package unnamed;

public interface SampleStream {
}
