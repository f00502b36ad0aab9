/*
 * Encodes a LogEventDropped record into an EncoderContext as two tagged fields. The static block
 * builds one FieldDescriptor per field, carrying its tag as an Annotated property. encode then
 * writes the dropped-event count and then the reason through the context's add calls, reusing
 * those two descriptors on every call.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class LogEventDroppedEncoder implements Encoder {

  public static final LogEventDroppedEncoder INSTANCE = new LogEventDroppedEncoder();

  public static final FieldDescriptor eventsDroppedCountDescriptor;
  public static final FieldDescriptor reasonDescriptor;

  static {
    Builder eventsDroppedCountDescriptorBuilder = Builder.builder();
    // The tag goes into the descriptor as an Annotated property: 1 for eventsDroppedCount, 3 for
    // reason.
    eventsDroppedCountDescriptorBuilder.tag = 1;
    HashMap eventsDroppedCountProperties = Helpers.mapOf(Annotated.class, eventsDroppedCountDescriptorBuilder.build());
    // The descriptor pairs the field name with the annotations built from the tag map, and is
    // shared by all encode calls.
    eventsDroppedCountDescriptor = new FieldDescriptor("eventsDroppedCount", Helpers.annotationsOf(eventsDroppedCountProperties));

    Builder reasonDescriptorBuilder = Builder.builder();
    reasonDescriptorBuilder.tag = 3;
    HashMap reasonProperties = Helpers.mapOf(Annotated.class, reasonDescriptorBuilder.build());
    reasonDescriptor = new FieldDescriptor("reason", Helpers.annotationsOf(reasonProperties));
  }

  @Override
  public void encode(Object obj, Object obj2) throws IOException {
    // A wrong type for either argument throws ClassCastException before any field is written.
    LogEventDropped logEventDropped = (LogEventDropped) obj;
    EncoderContext pbEncoder = (EncoderContext) obj2;
    pbEncoder.add(eventsDroppedCountDescriptor, logEventDropped.eventsDroppedCount);
    pbEncoder.add(reasonDescriptor, logEventDropped.reason);
  }
}
