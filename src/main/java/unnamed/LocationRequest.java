package unnamed;

/**
 * What the location notification shows: title, text, icon, colour (null keeps the builder's) and
 * whether it is ongoing.
 */
public final class LocationRequest {
    public String title;
    public String text;
    public NotificationConfig notificationConfig;
    public Integer color;
    public boolean flagValue;
}
