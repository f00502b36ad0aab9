// Stand-in for a Flutter engine type that ActivityBinding names; no member is used.
package unnamed;

public interface Registry {
}
