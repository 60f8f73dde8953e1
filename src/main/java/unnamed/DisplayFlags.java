/*
 * Holds an immutable set of display flags and links to a parent and fallback instances. The
 * constructor takes a bit mask that swaps chosen arguments for defaults, much like default
 * parameters.
 */
package unnamed;

public final class DisplayFlags {
    public static final DisplayFlags DEFAULT;

    public final DisplayFlags parent;

    public final DisplayFlags fallbackParent;

    public final boolean animated;

    public final boolean compact;

    public final boolean expanded;

    public final DisplayFlags fallback;

    public final boolean showHeader;

    public final boolean showFooter;

    public final boolean hidden;

    public final boolean dimmed;

    static {
        DisplayFlags displayFlags = new DisplayFlags(false, false, false, false, false, null, false, null, null, false, 1023);
        // The inner instance uses mask 1023, so every argument takes its default. 988 leaves bits
        // 1, 2 and 32 clear, so DEFAULT keeps showHeader and showFooter false and parent set to
        // the inner instance, while bits 128 and 256 copy that parent into fallback and
        // fallbackParent.
        DEFAULT = new DisplayFlags(false, false, false, false, false, displayFlags, false, null, null, false, 988);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public DisplayFlags(boolean showHeader, boolean showFooter, boolean compact, boolean dimmed, boolean hidden, DisplayFlags parent, boolean expanded, DisplayFlags fallback, DisplayFlags fallbackParent, boolean animated, int mask) {
        if ((mask & 1) != 0) {
            showHeader = true;
        }
        if ((mask & 2) != 0) {
            showFooter = true;
        }
        if ((mask & 4) != 0) {
            compact = false;
        }
        if ((mask & 8) != 0) {
            dimmed = false;
        }
        if ((mask & 16) != 0) {
            hidden = false;
        }
        if ((mask & 32) != 0) {
            parent = null;
        }
        if ((mask & 64) != 0) {
            expanded = true;
        }
        if ((mask & 128) != 0) {
            // This reads parent after bit 32 has applied, so mask 32|128 leaves fallback null.
            fallback = parent;
        }
        if ((mask & 256) != 0) {
            fallbackParent = parent;
        }
        if ((mask & 512) != 0) {
            animated = false;
        }
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.compact = compact;
        this.dimmed = dimmed;
        this.hidden = hidden;
        this.parent = parent;
        this.expanded = expanded;
        this.fallback = fallback;
        this.fallbackParent = fallbackParent;
        this.animated = animated;
    }
}
