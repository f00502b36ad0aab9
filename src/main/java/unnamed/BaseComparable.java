/*
 * Abstract base that declares the raw Comparable type but leaves compareTo to subclasses.
 */
package unnamed;

public abstract class BaseComparable implements Comparable {
}
