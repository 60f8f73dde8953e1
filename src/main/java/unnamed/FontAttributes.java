/*
 * Holds the prebuilt key options for reading font attribute JSON fields.
 */
package unnamed;

public final class FontAttributes
{
    public static final JsonReader.Options attributeKeys = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");
}
