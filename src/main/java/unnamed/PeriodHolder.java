/*
 * A mutable holder that Timeline.getPeriod fills in place, so one instance can be reused across
 * calls. set overwrites all seven fields at once, leaving nothing from a previous period.
 */
package unnamed;

/**
 * A period of a timeline, filled in by Timeline.getPeriod.
 */
public final class PeriodHolder {
    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    public AdPlaybackInfo adPlaybackInfo;
    public boolean isPlaceholder;

    public void set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs,
            AdPlaybackInfo adPlaybackInfo, boolean isPlaceholder) {
        this.id = id;
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.adPlaybackInfo = adPlaybackInfo;
        this.isPlaceholder = isPlaceholder;
    }
}
