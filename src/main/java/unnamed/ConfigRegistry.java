package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds field descriptors from one property each; register also keeps them.
 */
public final class ConfigRegistry {
    /** The descriptors that register has kept, in order. */
    public static final List<FieldDescriptor> REGISTERED = new ArrayList<>();

    private ConfigRegistry() {
    }

    /** A property: the option keyed by its annotation type. */
    public static HashMap with(Class annotationType, Option option) {
        return Helpers.mapOf(annotationType, option);
    }

    /** A descriptor, with no name, over that property. */
    public static FieldDescriptor build(HashMap property) {
        return new FieldDescriptor(null, Helpers.annotationsOf(property));
    }

    /** The same as with, for register. */
    public static HashMap bind(Class annotationType, Option option) {
        return with(annotationType, option);
    }

    /** Builds the descriptor and keeps it. */
    public static FieldDescriptor register(HashMap property) {
        FieldDescriptor descriptor = build(property);
        REGISTERED.add(descriptor);
        return descriptor;
    }
}
