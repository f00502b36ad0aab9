/*
 * Collects a notification's title, text, intent, priority, colour, icon and flags in fields, and
 * build() turns them into a platform Notification. The inner notification object only carries the
 * icon and the flags, which build() copies across.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Holds a notification's values on the given channel and builds the Notification from them.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int priority;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int color;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence toCharSequence(String str) {
        return str;
    }

    /** Sets the flag on the notification when on, clears it otherwise. */
    public void setFlag(int flag, boolean on) {
        // Example: flags 0x2 with setFlag(0x10, true) become 0x12; setFlag(0x2, false) then leaves
        // 0x10.
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        // Channel ids exist only from API 26, so older devices use the constructor without a
        // channel, and channelId goes unused there.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        Notification built = builder.setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setColor(color)
                .build();
        // ORs the stored flags onto the ones the builder set, so the flags that come out of
        // build() are kept.
        built.flags |= notification.flags;
        return built;
    }
}
