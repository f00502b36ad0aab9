/*
 * Unit tests for plain data holders. They cover LongWeakReferenceMap's sorted keys, slot reuse,
 * clone independence and compaction, then State3A's value equality, hash and text form,
 * SurfaceEvent equality, and the location-permission ordinal table.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DataClassesTest {
  static String keys(LongWeakReferenceMap m) {
    // Strips every "=value" from the map's text, leaving only its keys in iteration order.
    return m.toString().replaceAll("=[^,}]*", "");
  }

  @Test public void longWeakReferenceMap() throws Exception {
    LongWeakReferenceMap m = new LongWeakReferenceMap();
    WeakReference a = new WeakReference<>("a"), b = new WeakReference<>("b");
    // Keys put as 5, 1, 3 come back as 1, 3, 5, so the arrays are kept sorted. Putting an existing
    // key replaces its value in the same slot.
    for (long k : new long[] {5, 1, 3}) m.put(k, a);
    assertEquals("{1, 3, 5}", keys(m));
    m.put(3, b);
    assertSame(b, m.values[1]);
    m.values[1] = Sentinels.TOMBSTONE; // removed: 2 reuses the slot
    m.put(2, b);
    assertEquals("{1, 2, 5}", keys(m));
    assertSame(b, m.values[1]);
    // The clone grows to 14 key slots while holding 9 entries, and the original still lists only
    // its three keys, so the two do not share arrays.
    LongWeakReferenceMap c = (LongWeakReferenceMap) m.clone();
    for (long k = 6; k < 12; k++) c.put(k, a);
    assertEquals(14, c.keys.length);
    assertEquals("{1, 2, 5, 6, 7, 8, 9, 10, 11}", keys(c));
    assertEquals("{1, 2, 5}", keys(m));
    // full with a removed slot: put compacts instead of growing
    for (long k = 6; k < 9; k++) m.put(k, a);
    m.values[0] = Sentinels.TOMBSTONE;
    m.needsGarbageCollection = true;
    m.put(9, a);
    assertEquals(6, m.keys.length);
    assertEquals("{2, 5, 6, 7, 8, 9}", keys(m));
  }

  @Test public void state3A() {
    List r = Arrays.asList(1);
    State3A s = new State3A(Flash.ON, AfMode.AUTO, AwbMode.DAYLIGHT, FlashMode.TORCH, r, r, r, true, false, null);
    State3A t = new State3A(Flash.ON, AfMode.AUTO, AwbMode.DAYLIGHT, FlashMode.TORCH, Arrays.asList(1), r, r, true, false, null);
    assertEquals(s, t);
    assertEquals(s.hashCode(), t.hashCode());
    // A null awbLock and a false awbLock make two states unequal.
    assertNotEquals(s, new State3A(Flash.ON, AfMode.AUTO, AwbMode.DAYLIGHT, FlashMode.TORCH, r, r, r, true, false, false));
    assertEquals("State3A(aeMode=ON, afMode=AUTO, awbMode=DAYLIGHT, flashMode=TORCH, aeRegions=[1], afRegions=[1],"
        + " awbRegions=[1], aeLock=true, afLock=false, awbLock=null)", s.toString());
    int h = 1;
    for (int i = 0; i < 9; i++) h *= 31;
    // With every field after aeMode null, the hash must equal 31 raised to the ninth power in
    // wrapping int arithmetic.
    assertEquals(h, new State3A(Flash.ON, null, null, null, null, null, null, null, null, null).hashCode());
  }

  @Test public void surfaceEvent() {
    SurfaceOutput o = new SurfaceOutput() {};
    SurfaceEvent e = new SurfaceEvent(o);
    assertEquals(e, new SurfaceEvent(o));
    assertNotEquals(e, new SurfaceEvent(new SurfaceOutput() {}));
    assertEquals("Event{eventCode=0, surfaceOutput=" + o + "}", e.toString());
  }

  @Test public void permissionStateMapping() {
    LocationPermission[] p = {LocationPermission.denied, LocationPermission.deniedForever,
        LocationPermission.whileInUse, LocationPermission.always};
    for (int i = 0; i < 4; i++) {
      // Maps denied, deniedForever, whileInUse and always to 1, 2, 3 and 4 through each constant's
      // ordinal.
      assertEquals(i + 1, PermissionStateMapping.STATE_BY_ORDINAL[p[i].ordinal()]);
    }
  }
}
