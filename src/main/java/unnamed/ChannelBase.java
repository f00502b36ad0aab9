package unnamed;

/**
 * A channel over its source.
 */
public class ChannelBase {
    public final Object source;

    public ChannelBase(Object source) {
        this.source = source;
    }
}
