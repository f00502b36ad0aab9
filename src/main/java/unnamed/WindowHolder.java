/*
 * Holds one timeline window's description in public mutable fields so that a single instance can
 * be overwritten in place by set rather than rebuilt. Nothing here checks the values: an unknown
 * duration, a negative offset or a null period are all stored exactly as given.
 */
package unnamed;

/**
 * A window of a timeline, filled in by Timeline.getWindow.
 */
public final class WindowHolder {
    public MediaPeriod mediaPeriod;
    public Object manifest;
    public long presentationStartTimeMs;
    public long windowStartTimeMs;
    public long elapsedRealtimeEpochOffsetMs;
    public boolean isSeekable;
    public boolean isDynamic;
    public Object liveConfiguration;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public long positionInFirstPeriodUs;
    public boolean isPlaceholder;

    /**
     * Assigns eleven of the twelve fields in parameter order. It never touches isPlaceholder, so a
     * reused instance keeps whatever placeholder flag it had unless a caller assigns that field
     * directly.
     */
    public void set(MediaPeriod mediaPeriod, Object manifest, long presentationStartTimeMs, long windowStartTimeMs,
            long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic, Object liveConfiguration,
            long defaultPositionUs, long durationUs, int firstPeriodIndex, long positionInFirstPeriodUs) {
        this.mediaPeriod = mediaPeriod;
        this.manifest = manifest;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        this.firstPeriodIndex = firstPeriodIndex;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
    }
}
