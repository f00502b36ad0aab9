/*
 * A ProtocolException, and so an IOException, that always carries one fixed invalid wire type
 * message.
 */
package unnamed;

import java.net.ProtocolException;

public final class InvalidWireTypeException extends ProtocolException {
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
