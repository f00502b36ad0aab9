package unnamed;

import java.io.IOException;

/**
 * What an Encoder writes its fields to, handed in by the caller.
 */
public interface EncoderContext {
    void add(FieldDescriptor descriptor, long value) throws IOException;

    void add(FieldDescriptor descriptor, Object value) throws IOException;
}
