/*
 * Checks the hand-written field encoders and their registry. LogEventDroppedEncoder pushes its two
 * fields to an EncoderContext in tag order. Every Encoder rejects null and wrong-typed input.
 * Small helpers are checked too: the invalid-wire-type exception message and an empty map that
 * refuses writes.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class EncodersTest {
    static int tag(FieldDescriptor d) {
        // A field's tag is read from the Option stored in its properties under the Annotated class
        // key.
        return ((Option) d.properties.get(Annotated.class)).tag;
    }

    @Test
    public void logEventDroppedAddsItsTwoFields() throws Exception {
        List<String> added = new ArrayList<>();
        EncoderContext context = new EncoderContext() {
            public void add(FieldDescriptor d, long v) { added.add(d.name + tag(d) + "=" + v); }
            public void add(FieldDescriptor d, Object v) { added.add(d.name + tag(d) + ":" + v); }
        };
        LogEventDroppedEncoder.INSTANCE.encode(new LogEventDropped(5, "full"), context);
        // The count is added as a long under tag 1 and the reason as an object under tag 3, in
        // that order.
        assertEquals(List.of("eventsDroppedCount1=5", "reason3:full"), added);
        assertThrows(ClassCastException.class, () -> LogEventDroppedEncoder.INSTANCE.encode("x", context));
        // The wrong-typed call throws before adding anything, so the list still holds only the
        // first call's two entries.
        assertEquals(2, added.size());
    }

    @Test
    public void encodersLoadRegisterAndThrow() {
        Encoder[] all = {OneEventEncoder.INSTANCE, ThreeEventEncoder.INSTANCE, FiveEventEncoder.INSTANCE,
                EncoderRegistry.INSTANCE, EncoderRegistrar.INSTANCE};
        List<Integer> tags = new ArrayList<>();
        for (FieldDescriptor d : ConfigRegistry.REGISTERED) tags.add(tag(d));
        // ConfigRegistry.REGISTERED holds seven descriptors whose tags run 1 to 3 and then 1 to 4.
        assertEquals(List.of(1, 2, 3, 1, 2, 3, 4), tags);
        for (Encoder e : all) {
            assertThrows(NullPointerException.class, () -> e.encode(null, null));
            assertThrows(ClassCastException.class, () -> e.encode("x", null));
        }
    }

    @Test
    public void invalidWireTypeIsAnIOException() {
        IOException e = new InvalidWireTypeException();
        assertEquals("Protocol message tag had invalid wire type.", e.getMessage());
    }

    @Test
    public void emptyImmutableMapRefusesChanges() {
        for (Map m : new Map[] {EmptyImmutableMap.EMPTY.asMap(), EmptyImmutableMap.EMPTY.asImmutableMap()}) {
            assertTrue(m.isEmpty());
            assertThrows(UnsupportedOperationException.class, () -> m.put("k", "v"));
        }
    }
}
