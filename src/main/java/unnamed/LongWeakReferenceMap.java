package unnamed;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Sparse map from long keys to weak references
 */
public final class LongWeakReferenceMap implements Cloneable {
  // Sorted keys
  public long[] keys;

  // Values, parallel to keys
  public Object[] values;

  // Number of entries in use
  public int size;

  // Garbage indicator: removed entries wait to be compacted
  public boolean needsGarbageCollection;

  /**
   * Starts empty with room for 6 entries, one of the capacities that put's growth rule picks
   * (2, 6, 14, 30, ...).
   */
  public LongWeakReferenceMap() {
    this.keys = new long[6];
    this.values = new Object[6];
  }

  /**
   * size counts TOMBSTONE slots until compaction; keys stays sorted over the first size slots so
   * binary search works.
   */
  public final void put(long key, WeakReference weakReference) {
    int index = SortedArrays.binarySearch(keys, size, key);

    // Key already present: replace its value
    if (index >= 0) {
      this.values[index] = weakReference;
      return;
    }

    // A miss returns the complemented insertion point: the first slot whose key exceeds the new
    // one.
    int i = ~index;

    // Reuse a removed slot at the insertion point
    if (i < this.size && this.values[i] == Sentinels.TOMBSTONE) {
      // Order holds: the key before i is smaller than the new key, and the removed key at i was
      // larger.
      this.keys[i] = key;
      this.values[i] = weakReference;
      return;
    }

    // Run garbage collector
    if (this.needsGarbageCollection && size >= keys.length) {
      // Compaction runs only when the arrays are full, and may free enough room to avoid growing.
      int destinationPosition = 0;

      for (int j = 0; j < size; j++) {
        Object n = this.values[j];

        if (n != Sentinels.TOMBSTONE) {
          // Move the live entry down
          if (j != destinationPosition) {
            this.keys[destinationPosition] = this.keys[j];
            this.values[destinationPosition] = n;
            this.values[j] = null;
          }

          destinationPosition++;
        }
      }

      this.needsGarbageCollection = false;
      this.size = destinationPosition;
      // Compaction moved entries, so the earlier insertion point is stale.
      i = ~SortedArrays.binarySearch(this.keys, this.size, key);
    }

    if (size >= this.keys.length) {
      // Grow to the next ideal size
      int byteSize = (size + 1) * 8;
      for (int bits = 4; bits < 32; bits++) {
        int idealSize = (1 << bits) - 12;
        if (byteSize <= idealSize) {
          byteSize = idealSize;
          break;
        }
      }
      int newCapacity = byteSize / 8;

      this.keys = Arrays.copyOf(this.keys, newCapacity);
      this.values = Arrays.copyOf(this.values, newCapacity);
    }

    // Entries from i to size - 1 move up one slot, freeing slot i.
    if (size - i != 0) {
      System.arraycopy(this.keys, i, this.keys, i + 1, size - i);
      ArrayHelper.moveElements(i + 1, i, size, this.values, this.values);
    }

    this.keys[i] = key;
    this.values[i] = weakReference;
    this.size++;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    LongWeakReferenceMap map = (LongWeakReferenceMap) super.clone();

    // The arrays are copied so puts on the clone leave the original's arrays unchanged; the
    // WeakReferences themselves are shared.
    map.keys = keys.clone();
    map.values = values.clone();

    return map;
  }

  @Override
  public String toString() {
    // Printing compacts removed entries first, changing size and positions as a side effect.
    if (needsGarbageCollection) {
      // Run garbage collector
      int num = 0;
      int size = this.size;

      long[] keys = this.keys;
      Object[] values = this.values;

      for (int i = 0; i < size; i++) {
        Object n = this.values[i];

        if (n != Sentinels.TOMBSTONE) {
          // Move the live entry down
          if (i != num) {
            keys[num] = keys[i];
            values[num] = n;

            values[i] = null;
          }

          num++;
        }
      }

      this.needsGarbageCollection = false;
      this.size = num;
    }

    if (size <= 0) {
      return "{}";
    }

    StringBuilder sb = new StringBuilder(size * 28);

    sb.append('{');

    for (int i = 0; i < size; i++) {
      if (i > 0) {
        sb.append(", ");
      }

      if (i < 0 || i >= size) {
        Errors.fail(Helpers.concat(i, "Expected index to be within 0..size()-1, but was "));
        return null;
      }

      if (needsGarbageCollection) {
        int num = 0;

        for (int j = 0; j < size; j++) {
          Object n = values[j];

          if (n != Sentinels.TOMBSTONE) {
            if (j != num) {
              keys[num] = keys[j];
              values[num] = n;
              values[j] = null;
            }

            num++;
          }
        }

        needsGarbageCollection = false;
        size = num;
      }

      sb.append(keys[i]);
      sb.append('=');

      if (i < 0 || i >= size) {
        Errors.fail(Helpers.concat(i, "Expected index to be within 0..size()-1, but was "));
        return null;
      }

      if (needsGarbageCollection) {
        int num = 0;

        for (int j = 0; j < size; j++) {
          Object n = values[j];

          if (n != Sentinels.TOMBSTONE) {
            if (j != num) {
              keys[num] = keys[j];
              values[num] = n;
              values[j] = null;
            }

            num++;
          }
        }

        needsGarbageCollection = false;
        size = num;
      }

      Object value = values[i];

      if (value != sb) {
        sb.append(value);
      } else {
        sb.append("(this Map)");
      }
    }

    sb.append('}');
    return sb.toString();
  }
}
