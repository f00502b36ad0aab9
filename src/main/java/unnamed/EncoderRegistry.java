/*
 * Registers three Option bindings for Annotated, numbered 1 to 3 with the default policy, at class
 * initialization. It exposes one shared Encoder instance.
 */
package unnamed;

public final class EncoderRegistry implements Encoder {
    public static final EncoderRegistry INSTANCE = new EncoderRegistry();

    static {
        ConfigRegistry.register(ConfigRegistry.bind(Annotated.class, new Option(1, Policy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.bind(Annotated.class, new Option(2, Policy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.bind(Annotated.class, new Option(3, Policy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // encode always throws: throw null raises a NullPointerException for a null first
        // argument, after obj2 is cast, and any non-null value gets a ClassCastException.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
