package unnamed;

/**
 * AE mode, with camera2's CONTROL_AE_MODE_* number.
 */
public enum Flash {
    OFF(0),
    ON(1),
    ON_AUTO_FLASH(2),
    ON_ALWAYS_FLASH(3),
    ON_AUTO_FLASH_REDEYE(4),
    ON_EXTERNAL_FLASH(5);

    public final int value;

    Flash(int value) {
        this.value = value;
    }
}
