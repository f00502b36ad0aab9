// Stand-in for the share plugin's receiver: it records the share status that the chooser reports.
package dev.fluttercommunity.plus.share;

public final class SharePlusPendingIntent {
    public static String result = "";
}
