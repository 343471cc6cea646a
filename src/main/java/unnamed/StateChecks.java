package unnamed;

public final class StateChecks {

  /** Throws IllegalStateException when expression is false. */
  public static void checkState(boolean expression) {
    if (!expression) throw new IllegalStateException();
  }
}
