/*
 * Two access modes, read-only or mutable, with a cached list of their entries.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AccessMode{
    READ_ONLY, MUTABLE, ;

    private static final EnumEntries $ENTRIES;

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }

}
