/*
 * Two media kinds, image and video, with their Kotlin EnumEntries list built once and cached.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum MediaKind2 {
    image,
    video;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
