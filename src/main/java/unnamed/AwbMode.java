/*
 * Maps each AWB mode to camera2's integer, with value following declaration order from 0 to 8.
 */
package unnamed;

/**
 * AWB mode, with camera2's CONTROL_AWB_MODE_* number.
 */
public enum AwbMode {
    OFF(0),
    AUTO(1),
    INCANDESCENT(2),
    FLUORESCENT(3),
    WARM_FLUORESCENT(4),
    DAYLIGHT(5),
    CLOUDY_DAYLIGHT(6),
    TWILIGHT(7),
    SHADE(8);

    public final int value;

    AwbMode(int value) {
        this.value = value;
    }
}
