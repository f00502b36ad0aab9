package unnamed;

import android.os.Handler;

/**
 * The host an ObserverRenderer reports to, on the host's handler.
 */
public abstract class ObserverHost {
  public final Handler handler;

  public ObserverHost(Handler handler) {
    this.handler = handler;
  }

  /** Called when the render times move again after standing still. */
  public abstract void onClockResumed();
}
