package unnamed;

/**
 * Builds a field's Option: its tag, with the default encoding.
 */
public final class Builder {
    public int tag;

    public static Builder builder() {
        return new Builder();
    }

    public Option build() {
        return new Option(tag, Policy.DEFAULT);
    }
}
