/*
 * Three synchronization modes, with the entries list built once from values() and returned by
 * getEntries.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum SyncMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries<SyncMode> $ENTRIES = EnumEntriesFactory.of(values());

    public static EnumEntries<SyncMode> getEntries() {
        return $ENTRIES;
    }
}
