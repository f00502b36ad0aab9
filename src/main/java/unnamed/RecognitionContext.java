/*
 * An interface with no members that DecodeTask implements; it declares nothing to call.
 */
package unnamed;

public interface RecognitionContext {
}
