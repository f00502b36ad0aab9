package unnamed;

/**
 * Holds the uid of a single-period timeline's one period.
 */
public final class PeriodUidHolder {
    public static final Object UID = new Object();

    private PeriodUidHolder() {
    }
}
