/*
 * Optionally passes trimmed strings and attribute keys through CoreUtils.toLowerCaseSafe: ESCAPING
 * applies it to both, and PASSTHROUGH skips both.
 */
package unnamed;

public final class EscapeMode2 {
    public static final EscapeMode2 ESCAPING = new EscapeMode2(false, false);
    public static final EscapeMode2 PASSTHROUGH = new EscapeMode2(true, true);
    public final boolean bypassEscape;
    public final boolean bypassArrayEscape;

    public EscapeMode2(boolean z, boolean z2) {
        this.bypassEscape = z;
        this.bypassArrayEscape = z2;
    }

    public final void escapeEntries(Attributes attributes) {
        // A null attributes object is ignored; only the first size entries of keys are rewritten,
        // in place.
        if (attributes == null || this.bypassArrayEscape) {
            return;
        }
        for (int i = 0; i < attributes.size; i++) {
            attributes.keys[i] = CoreUtils.toLowerCaseSafe(attributes.keys[i]);
        }
    }

    public final String trimAndEscape(String str) {
        // Trimming happens in every mode, so " Id " becomes "Id" under PASSTHROUGH; a null str
        // throws NullPointerException here.
        String trim = str.trim();
        return this.bypassEscape ? trim : CoreUtils.toLowerCaseSafe(trim);
    }
}
