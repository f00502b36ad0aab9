// Stand-in for the Flutter engine's reply to one method call, as a handler receives it.
package unnamed;

public interface MethodResult {
}
