package unnamed;

/**
 * A codec over its configuration.
 */
public class BaseCodec {
    public final CodecConfig config;

    public BaseCodec(CodecConfig config) {
        this.config = config;
    }
}
