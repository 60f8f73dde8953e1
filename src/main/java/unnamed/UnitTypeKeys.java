/*
 * Prepared JsonReader2 options for matching the keys "nm", "mm" and "hd".
 */
package unnamed;

public final class UnitTypeKeys {
    public static final JsonReader2.JsonOptions UNIT_KEYS = JsonReader2.JsonOptions.of("nm", "mm", "hd");
}
