package unnamed;

/**
 * A piece of media that a timeline's window stands for.
 */
public interface MediaPeriod {
}
