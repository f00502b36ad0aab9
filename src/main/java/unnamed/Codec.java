package unnamed;

/**
 * A codec; no member is used.
 */
public interface Codec {
}
