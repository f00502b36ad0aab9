package unnamed;

import java.util.Arrays;

/**
 * Search over the used part of a sorted key array.
 */
public final class SortedArrays {
  private SortedArrays() {
  }

  /** Index of key among the first size keys, else the complement (~) of its insertion point. */
  public static int binarySearch(long[] keys, int size, long key) {
    return Arrays.binarySearch(keys, 0, size, key);
  }
}
