/*
 * Enum of three variance kinds, with an EnumEntries list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum Variance {

    INVARIANT,
    IN,
    OUT;

    private static final EnumEntries<Variance> ENTRIES = ArrayUtils2.enumEntries(values());

    public static EnumEntries<Variance> getEntries() {
        return ENTRIES;
    }
}
