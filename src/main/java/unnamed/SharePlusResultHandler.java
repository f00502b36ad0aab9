package unnamed;

import android.content.Intent;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SharePlusResultHandler implements ActivityResultListener {

  public ResultSink callback;
  public AtomicBoolean handled;

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // request code of the share activity
    if (requestCode == 22643) {
      // deliver the status recorded by SharePlusPendingIntent to Dart
      String status = SharePlusPendingIntent.result;

      // The flag is never cleared here, so only the first matching result reaches the callback.
      if (this.handled.compareAndSet(false, true)) {
        if (this.callback != null) {
          this.callback.success(status);

          // reset the callback so the result is delivered only once
          this.callback = null;
        }
      }

      // The result counts as consumed even when no callback is set.
      return true;
    }

    return false;
  }
}
