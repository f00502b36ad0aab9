package unnamed;

/**
 * The windows and periods of a piece of media.
 */
public abstract class Timeline {

    /** The index of the period with the given uid, or -1 when there is none. */
    public abstract int getIndexOfPeriod(Object uid);

    /** Fills period with the period at the index; ids and uid are set only when setIds is true. */
    public abstract PeriodHolder getPeriod(int periodIndex, PeriodHolder period, boolean setIds);

    public abstract int getPeriodCount();

    public abstract Object getUidOfPeriod(int periodIndex);

    /** Fills window with the window at the index. */
    public abstract WindowHolder getWindow(int windowIndex, WindowHolder window, long defaultPositionProjectionUs);

    public abstract int getWindowCount();
}
