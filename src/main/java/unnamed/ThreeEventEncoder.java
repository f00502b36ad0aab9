package unnamed;

public final class ThreeEventEncoder implements Encoder {

  /**
   * Shared instance with no state.
   */
  public static final ThreeEventEncoder INSTANCE = new ThreeEventEncoder();

  // Descriptors for tags 1 to 3 are built, but their results are not kept
  static {
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(1, Policy.DEFAULT)));
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(2, Policy.DEFAULT)));
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(3, Policy.DEFAULT)));
  }

  /**
   * encode never returns normally: null obj ends in NullPointerException from throw null, anything
   * else in ClassCastException.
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
