package unnamed;

public final class FiveEventEncoder implements Encoder {

  /**
   * Single shared instance; the encoder keeps no per-call state.
   */
  public static final FiveEventEncoder INSTANCE = new FiveEventEncoder();

  // Descriptors for tags 1 to 5 are built, but their results are not kept
  static {
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(1, Policy.DEFAULT)));
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(2, Policy.DEFAULT)));
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(3, Policy.DEFAULT)));
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(4, Policy.DEFAULT)));
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(5, Policy.DEFAULT)));
  }

  /**
   * encode never returns normally: a null obj ends in NullPointerException from throw null,
   * anything else in ClassCastException.
   */
  @Override
  public void encode(Object obj, Object obj2) {
    // every non-null value fails the cast
    if (obj == null) {
      EncoderContext context = (EncoderContext) obj2;
      throw null;
    }
    throw new ClassCastException();
  }
}
