package unnamed;

/**
 * AF mode, with camera2's CONTROL_AF_MODE_* number.
 */
public enum AfMode {
    OFF(0),
    AUTO(1),
    MACRO(2),
    CONTINUOUS_VIDEO(3),
    CONTINUOUS_PICTURE(4),
    EDOF(5);

    public final int value;

    AfMode(int value) {
        this.value = value;
    }
}
