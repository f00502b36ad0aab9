package unnamed;

/**
 * The notification icon's resource name and type (such as "drawable" or "mipmap").
 */
public final class NotificationConfig {
    public String resourceName;
    public String resourceType;
}
