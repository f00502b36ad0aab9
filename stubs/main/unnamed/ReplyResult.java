// Stand-in for the Flutter engine's reply to one method call, with its error answer.
package unnamed;

public interface ReplyResult extends MethodResult, ResultSink {
    void error(String code, String message, Object details);
}
