package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers that the library classes share.
 */
public final class Helpers {
    private Helpers() {
    }

    /** The message followed by the number. */
    public static String concat(int value, String message) {
        return message + value;
    }

    /** A map of one entry: a property keyed by its annotation type. */
    public static HashMap mapOf(Class key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /** A read-only copy of a field's properties. */
    public static Map annotationsOf(HashMap properties) {
        return Collections.unmodifiableMap(new HashMap(properties));
    }
}
