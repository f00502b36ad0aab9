/*
 * Builds and refreshes the notification for location updates on the channel
 * "geolocator_channel_01". The constructor makes a high-priority builder and fills it from the
 * request without posting. A later configure call with notify true applies a new request and posts
 * the result under id 75415. createNotificationChannel registers that channel on Android O and
 * later, and it runs apart from configure, so the caller decides when it happens.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class LocationNotificationHelper {
    public final Context context;
    public NotificationBuilder builder;

    public LocationNotificationHelper(Context context, LocationRequest request) {
        this.context = context;
        // This channel id has to match the one registered in createNotificationChannel, or the
        // posts go to a channel that does not exist.
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "geolocator_channel_01");
        notificationBuilder.priority = Notification.PRIORITY_HIGH;
        this.builder = notificationBuilder;
        configure(request, false);
    }

    public final void createNotificationChannel(String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerWrapper notificationManagerWrapper = new NotificationManagerWrapper(this.context);
            NotificationChannel notificationChannel = new NotificationChannel("geolocator_channel_01", channelName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManagerWrapper.manager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public final void configure(LocationRequest request, boolean notify) {
        NotificationConfig notificationConfig = request.notificationConfig;
        Context context = this.context;
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package, so the launcher mipmap is the fallback icon.
        int identifier = context.getResources().getIdentifier(notificationConfig.resourceName, notificationConfig.resourceType, context.getPackageName());
        if (identifier == 0) {
            identifier = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }
        NotificationBuilder builder = this.builder;
        builder.contentTitle = NotificationBuilder.toCharSequence(request.title);
        builder.notification.icon = identifier;
        builder.contentText = NotificationBuilder.toCharSequence(request.text);
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A tap opens the app's launch activity in a new task, or brings back its existing one.
        // FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent. If the package has no
        // launch intent, the content intent is null and a tap opens nothing.
        builder.contentIntent = launchIntentForPackage != null ? PendingIntent.getActivity(context, 0, launchIntentForPackage.setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : null;
        // The ongoing flag follows the request value, so it is cleared when the value is false.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, request.flagValue);
        // A null color keeps the color already in the builder, so a color from an earlier request
        // stays after a later request that has none.
        if (request.color != null) {
            builder.color = request.color;
        }
        // With notify false only the builder changes. Posting with the same null tag and id 75415
        // each time replaces the shown notification instead of adding another.
        if (notify) {
            new NotificationManagerWrapper(context).notify(null, 75415, this.builder.build());
        }
    }
}
