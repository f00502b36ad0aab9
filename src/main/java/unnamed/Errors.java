package unnamed;

/**
 * Failure helper for argument checks.
 */
public final class Errors {
  private Errors() {
  }

  /** Throws an IllegalArgumentException with the message. */
  public static void fail(String message) {
    throw new IllegalArgumentException(message);
  }
}
