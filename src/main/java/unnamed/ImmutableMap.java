package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * A read-only map: put throws UnsupportedOperationException, and there is nothing to remove.
 */
public final class ImmutableMap extends AbstractMap {
    /** The map with no entries. */
    public static final ImmutableMap EMPTY = new ImmutableMap();

    private ImmutableMap() {
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
