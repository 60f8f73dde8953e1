/*
 * Holds the option set for four short JSON field names.
 */
package unnamed;

public final class JsonFieldNames2 {
    public static final JsonReader2.JsonOptions fieldNames = JsonReader2.JsonOptions.of("nm", "ind", "ks", "hd");
}
