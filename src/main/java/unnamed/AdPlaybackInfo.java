package unnamed;

/**
 * The ads of a period.
 */
public final class AdPlaybackInfo {
    /** No ads. */
    public static final AdPlaybackInfo NONE = new AdPlaybackInfo();

    private AdPlaybackInfo() {
    }
}
