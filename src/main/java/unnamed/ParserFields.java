/*
 * Holds two JSON key sets for a parser and the position, anchor, scale, rotation and opacity
 * properties it fills.
 */
package unnamed;

public final class ParserFields {
    public static final JsonReader2.JsonOptions effectKeys = JsonReader2.JsonOptions.of("ef");
    public static final JsonReader2.JsonOptions nmvKeys = JsonReader2.JsonOptions.of("nm", "v");
    public ColorValue position;
    public FloatKeyframeList anchor;
    public FloatKeyframeList scale;
    public FloatKeyframeList rotation;
    public FloatKeyframeList opacity;
}
