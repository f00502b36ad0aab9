package unnamed;

public final class OneEventEncoder implements Encoder {

  public static final OneEventEncoder INSTANCE = new OneEventEncoder();

  // The descriptor for tag 1 is built, but its result is not kept
  static {
    ConfigRegistry.build(ConfigRegistry.with(Annotated.class, new Option(1, Policy.DEFAULT)));
  }

  /**
   * encode never returns normally: null leads to NullPointerException, anything else to
   * ClassCastException.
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
