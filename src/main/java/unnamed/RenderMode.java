/*
 * Lists three rendering modes, with their entries kept once as a list built from values().
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum RenderMode {
    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
