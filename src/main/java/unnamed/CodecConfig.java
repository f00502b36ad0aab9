package unnamed;

/**
 * A codec's configuration; no member is used.
 */
public final class CodecConfig {
}
