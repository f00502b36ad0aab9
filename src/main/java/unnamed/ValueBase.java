package unnamed;

/**
 * Base of the value classes; no member is used.
 */
public abstract class ValueBase {
}
