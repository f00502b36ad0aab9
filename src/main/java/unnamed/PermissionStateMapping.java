/*
 * Maps each LocationPermission constant's ordinal to a code: denied 1, deniedForever 2, whileInUse
 * 3, always 4, and any other constant 0. Each store catches NoSuchFieldError, so a missing
 * constant is skipped and the other stores still run.
 */
package unnamed;

public abstract class PermissionStateMapping {

  public static final int[] STATE_BY_ORDINAL = new int[LocationPermission.values().length];

  static {
    try {
      STATE_BY_ORDINAL[LocationPermission.denied.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      STATE_BY_ORDINAL[LocationPermission.deniedForever.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      STATE_BY_ORDINAL[LocationPermission.whileInUse.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      STATE_BY_ORDINAL[LocationPermission.always.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
