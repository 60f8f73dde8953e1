/*
 * Holds a named byte payload with its parsed parts and owning format, plus an optional map of
 * extra values that stays null until the first extra is added.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

public final class ParsedData {
    public final String name;
    public final byte[] data;
    public ParsedPart[] parts;
    public final BarcodeFormat owner;
    public Map<ExtraKey, Object> extras;

    public ParsedData(String name, byte[] data, ParsedPart[] parts, BarcodeFormat owner) {
        this(name, data, parts, owner, 0);
    }

    /**
     * The first non-null map is adopted as is, not copied, so later putExtra calls write into the
     * caller's map; a null argument is ignored.
     */
    public void addExtras(Map<ExtraKey, Object> newExtras) {
        if (newExtras != null) {
            if (extras == null) {
                extras = newExtras;
            }
            else {
                extras.putAll(newExtras);
            }
        }
    }

    public void putExtra(ExtraKey key, Object value) {
        if (extras == null) {
            extras = new EnumMap<>(ExtraKey.class);
        }
        extras.put(key, value);
    }

    @Override
    public String toString() {
        return name;
    }

    public ParsedData(String name, byte[] data, ParsedPart[] parts, BarcodeFormat owner, int ignored) {
        this.name = name;
        this.data = data;
        this.parts = parts;
        this.owner = owner;
        extras = null;
    }
}
