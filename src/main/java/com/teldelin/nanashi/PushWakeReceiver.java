/*
 * Lights the screen for up to 5 seconds when a broadcast carrying a kind extra arrives while the
 * device is not interactive; without kind, or with the screen already on, it returns without a
 * wake lock.
 */
package com.teldelin.nanashi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

// "kind" 付きのプッシュを受けたとき、画面がオフなら数秒だけ画面を点灯させる。
public final class PushWakeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getStringExtra("kind") == null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm.isInteractive()) {
            return;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "nanashi:push");
        // The 5000 ms timeout releases the lock by itself, since no release call follows.
        lock.acquire(5 * 1000L);
    }
}
