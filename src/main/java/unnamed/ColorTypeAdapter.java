/*
 * Reads a color from JSON as three or four numbers, optionally wrapped in an array, and returns a
 * packed ARGB int; the static instance holds no state and can be shared.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;

public final class ColorTypeAdapter implements ValueLoader {
    public static final ColorTypeAdapter instance = new ColorTypeAdapter();

    @Override
    public Object parse(JsonReader2 jsonReader, float scale) throws IOException {
        boolean isArray = jsonReader.peek() == JsonReader2.Token.BEGIN_ARRAY;
        if (isArray) {
            jsonReader.beginArray();
        }
        double r = jsonReader.nextDouble();
        double g = jsonReader.nextDouble();
        double b = jsonReader.nextDouble();
        double a = 1.0d;
        // Alpha is optional: it is read only if a number follows blue, otherwise it stays fully
        // opaque.
        if (jsonReader.peek() == JsonReader2.Token.NUMBER) {
            a = jsonReader.nextDouble();
        }
        if (isArray) {
            jsonReader.endArray();
        }
        // Components given in the 0..1 range are scaled to 0..255.
        if (r <= 1.0d && g <= 1.0d && b <= 1.0d) {
            r *= 255.0d;
            g *= 255.0d;
            b *= 255.0d;
            // Alpha is scaled only together with the colors: [0.5, 0.5, 0.5, 0.5] gives
            // argb(127,127,127,127), while [100, 50, 0, 1] leaves a at 1, nearly transparent.
            if (a <= 1.0d) {
                a *= 255.0d;
            }
        }
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
