package unnamed;

/**
 * Marker values shared by the sparse maps.
 */
public final class Sentinels {
  private Sentinels() {
  }

  /** Marks a removed slot until compaction. */
  public static final Object TOMBSTONE = new Object();
}
