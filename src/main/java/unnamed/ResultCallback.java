package unnamed;

/**
 * Lets a recognition task learn that its session ended, so it stops feeding audio.
 */
public interface ResultCallback {
    void onSessionEnded();
}
