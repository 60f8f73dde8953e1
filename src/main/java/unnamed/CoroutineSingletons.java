/*
 * Three fixed marker constants, with an entries list built once from values() and handed out by
 * getEntries.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CoroutineSingletons> getEntries() {
        return $ENTRIES;
    }
}
