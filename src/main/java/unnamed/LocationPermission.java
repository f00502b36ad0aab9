package unnamed;

/**
 * Location permission states, in the order PermissionStateMapping numbers them.
 */
public enum LocationPermission {
  denied,
  deniedForever,
  whileInUse,
  always
}
