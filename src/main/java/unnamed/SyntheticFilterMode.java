/*
 * Three filter modes, ALL, ONLY_NON_SYNTHESIZED and NONE, with $ENTRIES holding them as Kotlin
 * EnumEntries built from values().
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum SyntheticFilterMode {
    ALL,
    ONLY_NON_SYNTHESIZED,
    NONE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
