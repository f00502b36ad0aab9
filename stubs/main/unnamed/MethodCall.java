// Stand-in for the Flutter engine's method call: the name and arguments that the Dart side sent.
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The key's value when the arguments are a map or a JSON object; null otherwise. */
    public Object argument(String key) {
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            JSONObject json = (JSONObject) arguments;
            return json.isNull(key) ? null : json.opt(key);
        }
        return null;
    }
}
