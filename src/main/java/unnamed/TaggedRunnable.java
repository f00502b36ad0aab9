package unnamed;

/**
 * The runnable an ObserverRenderer posts (tag 4): runs its host's callback.
 */
public final class TaggedRunnable implements Runnable {
  public final int tag;
  public final Object target;

  public TaggedRunnable(int tag, Object target) {
    this.tag = tag;
    this.target = target;
  }

  @Override
  public void run() {
    ((ObserverRenderer) target).host.onClockResumed();
  }
}
