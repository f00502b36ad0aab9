package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lets a set number of replies through to the Dart side, on the main thread; later ones are
 * dropped.
 */
public final class ResultGuard {
    public final AtomicInteger remaining;
    public final ReplyResult result;

    public ResultGuard(int replies, ReplyResult result) {
        this.remaining = new AtomicInteger(replies);
        this.result = result;
    }

    /** Answers the error when one is given, else the value. */
    public void reportError(Object value, String error) {
        if (remaining.getAndDecrement() <= 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                result.error("failed", error, null);
            } else {
                result.success(value);
            }
        });
    }
}
