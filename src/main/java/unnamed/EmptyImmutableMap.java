/*
 * Provides one shared instance, EMPTY, built over ImmutableMap.EMPTY with a count of 0. Both view
 * methods return that same backing map object.
 */
package unnamed;

import java.util.Map;

public final class EmptyImmutableMap extends ImmutableMapBase {
    public static final EmptyImmutableMap EMPTY = new EmptyImmutableMap(ImmutableMap.EMPTY, 0);

    public EmptyImmutableMap(ImmutableMap immutableMap, int i) {
        super(immutableMap, i);
    }

    @Override  // unnamed.ImmutableMapBase
    public Map asMap() {
        return this.backingMap;
    }
    @Override  // unnamed.ImmutableMapBase
    public ImmutableMap asImmutableMap() {
        return this.backingMap;
    }
}
