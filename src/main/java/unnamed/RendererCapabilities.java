package unnamed;

/**
 * What a renderer can play.
 */
public interface RendererCapabilities {

  /**
   * Packs the four support values into one int, a byte each: format support in the lowest byte,
   * then adaptive, tunneling and hardware-acceleration support.
   */
  static int create(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareSupport) {
    return formatSupport | adaptiveSupport << 8 | tunnelingSupport << 16 | hardwareSupport << 24;
  }

  String getName();

  int getTrackType();

  /** The support for the format, as packed by create. */
  int supportsFormat(Format format);

  boolean supportsMixedMimeTypeAdaptation();
}
