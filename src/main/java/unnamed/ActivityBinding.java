/*
 * Holds an activity together with its dispatcher; the registry argument is not stored, and
 * listener starts null.
 */
package unnamed;

import android.app.Activity;

public final class ActivityBinding {

  public final Activity activity;
  public final Dispatcher dispatcher;
  public ActivityListener listener;

  public ActivityBinding(Activity activity, Registry registry, Dispatcher dispatcher) {
    this.activity = activity;
    this.dispatcher = dispatcher;
  }
}
