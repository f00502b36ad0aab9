// Stand-in for the Flutter engine's reply to one method call: a value, or no such method.
package unnamed;

public interface ResultSink {
    void success(Object value);

    void notImplemented();
}
