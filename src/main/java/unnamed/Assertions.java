package unnamed;

/**
 * Checks of a caller's state.
 */
public final class Assertions {
  private Assertions() {
  }

  /** Throws IllegalStateException when the expression is false. */
  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }
}
