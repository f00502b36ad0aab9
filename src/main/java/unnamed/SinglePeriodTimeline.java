/*
 * A timeline with exactly one window and one period, both placeholders. The period's uid is the
 * shared PeriodUidHolder.UID, and the window refers to the given media period with all of its
 * times unset.
 */
package unnamed;

public final class SinglePeriodTimeline extends Timeline {

    public final MediaPeriod mediaPeriod;

    public SinglePeriodTimeline(MediaPeriod mediaPeriod) {
        this.mediaPeriod = mediaPeriod;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // Uids are compared by reference, so only that exact UID object gives index 0. Any other
        // object gives -1, even one that is equal to it.
        return uid == PeriodUidHolder.UID ? 0 : -1;
    }

    // -9223372036854775807L marks an unset time.
    @Override
    public PeriodHolder getPeriod(int periodIndex, PeriodHolder period, boolean setIds) {
        // The index is ignored. When setIds is false, both the id and the uid are left null.
        period.set(setIds ? 0 : null, setIds ? PeriodUidHolder.UID : null, 0, -9223372036854775807L, 0L, AdPlaybackInfo.NONE, true);
        return period;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return PeriodUidHolder.UID;
    }

    @Override
    public WindowHolder getWindow(int windowIndex, WindowHolder window, long defaultPositionProjectionUs) {
        // Every time argument is the unset marker, so no duration or start position is known for
        // this window.
        window.set(this.mediaPeriod, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, false, true, null, 0L, -9223372036854775807L, 0, 0L);
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }
}
