package unnamed;

import java.util.Map;

/**
 * A view over an ImmutableMap, as a plain Map or as the ImmutableMap.
 */
public abstract class ImmutableMapBase {
    public final ImmutableMap backingMap;

    public ImmutableMapBase(ImmutableMap backingMap, int size) {
        this.backingMap = backingMap;
    }

    public abstract Map asMap();

    public abstract ImmutableMap asImmutableMap();
}
