package unnamed;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class LocationNotificationHelper {
    public final Context context;
    public NotificationBuilder builder;

    /**
     * The builder uses the same channel id that createNotificationChannel creates. The initial
     * configure passes false, so construction never posts anything.
     */
    public LocationNotificationHelper(Context context, LocationRequest request) {
        this.context = context;
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "geolocator_channel_01");
        notificationBuilder.priority = 1;
        this.builder = notificationBuilder;
        configure(request, false);
    }

    public final void createNotificationChannel(String str) {
        // Notification channels exist only from API 26. On older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerWrapper notificationManagerWrapper = new NotificationManagerWrapper(this.context);
            NotificationChannel notificationChannel = new NotificationChannel("geolocator_channel_01", str, 0);
            notificationChannel.setLockscreenVisibility(0);
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManagerWrapper.manager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public final void configure(LocationRequest request, boolean notify) {
        String str = (String) request.title;
        String str2 = (String) request.text;
        NotificationConfig notificationConfig = (NotificationConfig) request.notificationConfig;
        String str3 = notificationConfig.resourceName;
        String str4 = notificationConfig.resourceType;
        Integer num = (Integer) request.color;
        boolean z10 = request.flagValue;
        Context context = this.context;
        // A result of 0 means the named resource was not found, and the launcher mipmap is used
        // instead.
        int identifier = context.getResources().getIdentifier(str3, str4, context.getPackageName());
        if (identifier == 0) {
            identifier = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        }
        NotificationBuilder builder = this.builder;
        builder.contentTitle = NotificationBuilder.toCharSequence(str);
        builder.notification.icon = identifier;
        builder.contentText = NotificationBuilder.toCharSequence(str2);
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When the package has no launch intent, the notification gets no content intent.
        PendingIntent activity = launchIntentForPackage != null ? PendingIntent.getActivity(context, 0, launchIntentForPackage.setPackage(null).setFlags(270532608), 201326592) : null;
        builder.contentIntent = activity;
        // Flag 2 follows the request value, so it is cleared when the value is false.
        builder.setFlag(2, z10);
        this.builder = builder;
        // A null color keeps whatever color the builder already holds.
        if (num != null) {
            int intValue = num.intValue();
            builder.color = intValue;
            this.builder = builder;
        }
        // Uses a fixed id with a null tag, so each notify replaces the earlier notification
        // instead of adding another one.
        if (notify) {
            NotificationManagerWrapper notificationManagerWrapper = new NotificationManagerWrapper(context);
            notificationManagerWrapper.notify(null, 75415, this.builder.build());
        }
    }
}
