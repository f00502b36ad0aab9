package unnamed;

/**
 * Flash mode, with camera2's FLASH_MODE_* number.
 */
public enum FlashMode {
    OFF(0),
    SINGLE(1),
    TORCH(2);

    public final int value;

    FlashMode(int value) {
        this.value = value;
    }
}
