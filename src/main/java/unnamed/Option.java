package unnamed;

/**
 * A field's property: its tag and how it is encoded.
 */
public final class Option {
    public final int tag;
    public final Policy policy;

    public Option(int tag, Policy policy) {
        this.tag = tag;
        this.policy = policy;
    }
}
