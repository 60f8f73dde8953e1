/*
 * Enumerates three flexibility states and keeps an EnumEntries view of them.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FlexibilityKind {
    INFLEXIBLE,
    FLEXIBLE_UPPER_BOUND,
    FLEXIBLE_LOWER_BOUND;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
