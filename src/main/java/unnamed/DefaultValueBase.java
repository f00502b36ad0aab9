package unnamed;

/**
 * DEFAULT_VALUE is a compile-time constant, so changing it needs its users recompiled.
 */
public abstract class DefaultValueBase extends ValueBase {
  // Значение по умолчанию
  public static final int DEFAULT_VALUE = 0;
}
