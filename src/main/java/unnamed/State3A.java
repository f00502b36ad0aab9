/*
 * Immutable snapshot of camera 3A settings: AE, AF, AWB and flash modes, a region list for each of
 * AE, AF and AWB, and three lock flags. Any field may be null. equals compares all ten fields, so
 * two snapshots match only when every pair matches, and null equals only null.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class State3A {
    public final AfMode afMode;

    /**
     * The Flash passed first is stored as aeMode. The lists are kept by reference, so later
     * changes to them show up in equals, hashCode and toString.
     */
    public State3A(Flash flash, AfMode afMode, AwbMode awbMode, FlashMode flashMode, List aeRegions, List afRegions, List awbRegions, Boolean aeLock, Boolean afLock, Boolean awbLock) {
        this.aeMode = flash;
        this.afMode = afMode;
        this.awbMode = awbMode;
        this.flashMode = flashMode;
        this.aeRegions = aeRegions;
        this.afRegions = afRegions;
        this.awbRegions = awbRegions;
        this.aeLock = aeLock;
        this.afLock = afLock;
        this.awbLock = awbLock;
    }

    @Override  // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof State3A)) {
            return false;
        }
        State3A state3A = (State3A) obj;
        // Objects.equals treats two nulls as equal and otherwise calls the field's own equals.
        if (!Objects.equals(this.aeMode, state3A.aeMode)) {
            return false;
        }
        if (!Objects.equals(this.afMode, state3A.afMode)) {
            return false;
        }
        if (!Objects.equals(this.awbMode, state3A.awbMode)) {
            return false;
        }
        if (!Objects.equals(this.flashMode, state3A.flashMode)) {
            return false;
        }
        if (!Objects.equals(this.aeRegions, state3A.aeRegions)) {
            return false;
        }
        if (!Objects.equals(this.afRegions, state3A.afRegions)) {
            return false;
        }
        if (!Objects.equals(this.awbRegions, state3A.awbRegions)) {
            return false;
        }
        if (!Objects.equals(this.aeLock, state3A.aeLock)) {
            return false;
        }
        if (!Objects.equals(this.afLock, state3A.afLock)) {
            return false;
        }
        return Objects.equals(this.awbLock, state3A.awbLock);
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        Flash flash = this.aeMode;
        int i = 0;
        // Folds the fields in order with multiplier 31: h = (...(f1*31 + f2)*31 + ...)*31 + f10. A
        // null adds 0, each mode adds its int value, and int overflow simply wraps. Example: if
        // only awbLock is set, to true, the result is Boolean.TRUE.hashCode(), which is 1231.
        int hashCode = Integer.hashCode(flash == null ? 0 : flash.value) * 31;
        AfMode afMode = this.afMode;
        int hashCode2 = (hashCode + Integer.hashCode(afMode == null ? 0 : afMode.value)) * 31;
        AwbMode awbMode = this.awbMode;
        int hashCode3 = (hashCode2 + Integer.hashCode(awbMode == null ? 0 : awbMode.value)) * 31;
        FlashMode flashMode = this.flashMode;
        int hashCode4 = (hashCode3 + Integer.hashCode(flashMode == null ? 0 : flashMode.value)) * 31;
        List list = this.aeRegions;
        int hashCode5 = (hashCode4 + (list == null ? 0 : list.hashCode())) * 31;
        List list2 = this.afRegions;
        int hashCode6 = (hashCode5 + (list2 == null ? 0 : list2.hashCode())) * 31;
        List list3 = this.awbRegions;
        int hashCode7 = (hashCode6 + (list3 == null ? 0 : list3.hashCode())) * 31;
        Boolean bool = this.aeLock;
        int hashCode8 = (hashCode7 + (bool == null ? 0 : bool.hashCode())) * 31;
        Boolean bool2 = this.afLock;
        int hashCode9 = (hashCode8 + (bool2 == null ? 0 : bool2.hashCode())) * 31;
        Boolean bool3 = this.awbLock;
        if (bool3 != null) {
            i = bool3.hashCode();
        }
        return hashCode9 + i;
    }

    public final String toString() {
        // Lists the fields in constructor order. Null fields print as "null", and the others print
        // through their own toString.
        return "State3A(aeMode=" + this.aeMode + ", afMode=" + this.afMode + ", awbMode=" + this.awbMode + ", flashMode=" + this.flashMode + ", aeRegions=" + this.aeRegions + ", afRegions=" + this.afRegions + ", awbRegions=" + this.awbRegions + ", aeLock=" + this.aeLock + ", afLock=" + this.afLock + ", awbLock=" + this.awbLock + ")";
    }
    /**
     * Named aeMode even though its type is Flash. It receives the constructor's first argument.
     */
    public final Flash aeMode;
    public final AwbMode awbMode;
    public final List aeRegions;
    public final Boolean afLock;
    public final Boolean awbLock;
    public final FlashMode flashMode;
    public final List awbRegions;
    public final List afRegions;
    public final Boolean aeLock;
}
