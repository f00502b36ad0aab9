package unnamed;

/**
 * How many log events were dropped, and why.
 */
public final class LogEventDropped {
    public final long eventsDroppedCount;
    public final Object reason;

    public LogEventDropped(long eventsDroppedCount, Object reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }
}
