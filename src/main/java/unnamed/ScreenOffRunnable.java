package unnamed;

import com.teldelin.nanashi.MainActivity;

/**
 * Ends the display over the lock screen that an incoming-call notification started.
 */
public final class ScreenOffRunnable implements Runnable {
    public final int type;
    public final MainActivity activity;

    public ScreenOffRunnable(int type, MainActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateShowWhenLocked(false);
    }
}
