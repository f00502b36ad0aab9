package unnamed;

/**
 * Receives the AE state that AeStateListener sets.
 */
public interface AeListenerTarget {
    void setAeState(int aeState);
}
