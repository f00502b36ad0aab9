package unnamed;

/**
 * Array copying for the sparse maps.
 */
public final class ArrayHelper {
  private ArrayHelper() {
  }

  /** Copies src[from, to) into dst starting at destFrom; src and dst may be the same array. */
  public static void moveElements(int destFrom, int from, int to, Object[] src, Object[] dst) {
    System.arraycopy(src, from, dst, destFrom, to - from);
  }
}
