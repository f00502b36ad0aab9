// Stand-in for the Flutter engine's handler of one method channel.
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
