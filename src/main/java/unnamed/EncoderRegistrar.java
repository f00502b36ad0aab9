/*
 * Registers four Option bindings for Annotated, numbered 1 to 4 with the default policy, when the
 * class is first initialized. It exposes one shared Encoder instance.
 */
package unnamed;

public final class EncoderRegistrar implements Encoder {
    public static final EncoderRegistrar INSTANCE = new EncoderRegistrar();

    static {
        ConfigRegistry.register(ConfigRegistry.bind(Annotated.class, new Option(1, Policy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.bind(Annotated.class, new Option(2, Policy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.bind(Annotated.class, new Option(3, Policy.DEFAULT)));
        ConfigRegistry.register(ConfigRegistry.bind(Annotated.class, new Option(4, Policy.DEFAULT)));
    }

    @Override
    public void encode(Object obj, Object obj2) {
        // encode never returns normally. A null first argument leads to a NullPointerException
        // from throw null, unless the cast of obj2 fails first. Any other value gives a
        // ClassCastException.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
