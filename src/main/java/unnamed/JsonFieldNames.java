/*
 * Prebuilt JsonReader2 options for three field names, shared as one constant.
 */
package unnamed;

public final class JsonFieldNames {
    public static final JsonReader2.JsonOptions FIELD_NAMES = JsonReader2.JsonOptions.of("nm", "hd", "it");
}
