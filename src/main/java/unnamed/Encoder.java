package unnamed;

import java.io.IOException;

/**
 * Writes one value's fields to an EncoderContext (both handed in untyped).
 */
public interface Encoder {
    void encode(Object value, Object context) throws IOException;
}
