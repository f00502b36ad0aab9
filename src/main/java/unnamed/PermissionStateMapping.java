package unnamed;

public abstract class PermissionStateMapping {

  /**
   * Indexed by LocationPermission ordinal; constants not listed keep 0.
   */
  public static final int[] $SwitchMap$unnamed$LocationPermission = new int[LocationPermission.values().length];

  static {
    // Each catch covers one constant, so a missing one leaves only its own slot at 0.
    try {
      $SwitchMap$unnamed$LocationPermission[LocationPermission.denied.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$LocationPermission[LocationPermission.deniedForever.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$LocationPermission[LocationPermission.whileInUse.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$LocationPermission[LocationPermission.always.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
