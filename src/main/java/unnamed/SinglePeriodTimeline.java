package unnamed;

/**
 * A timeline with exactly one window and one period, both tied to the given media period.
 */
public final class SinglePeriodTimeline extends Timeline {

    public final MediaPeriod mediaPeriod;

    public SinglePeriodTimeline(MediaPeriod mediaPeriod) {
        this.mediaPeriod = mediaPeriod;
    }

    @Override
    public int getIndexOfPeriod(Object obj) {
        // Matching is by reference, so only the exact PeriodUidHolder.UID object maps to index 0.
        return obj == PeriodUidHolder.UID ? 0 : -1;
    }

    // -9223372036854775807L marks an unset time.
    @Override
    public PeriodHolder getPeriod(int i10, PeriodHolder period, boolean z10) {
        // The index is ignored. When z10 is false, both the id and the uid are left null.
        period.set(z10 ? 0 : null, z10 ? PeriodUidHolder.UID : null, 0, -9223372036854775807L, 0L, AdPlaybackInfo.NONE, true);
        return period;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public Object getUidOfPeriod(int i10) {
        return PeriodUidHolder.UID;
    }

    @Override
    public WindowHolder getWindow(int i10, WindowHolder window, long j10) {
        window.set(this.mediaPeriod, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, false, true, null, 0L, -9223372036854775807L, 0, 0L);
        // The window always reports itself as a placeholder with unset times.
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }
}
