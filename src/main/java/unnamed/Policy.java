package unnamed;

/**
 * How a field is encoded.
 */
public enum Policy {
    DEFAULT
}
