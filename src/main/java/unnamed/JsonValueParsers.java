/*
 * Reads colours, points, point lists and floats from a streaming JSON reader. A point may arrive
 * as an array, as an object with x and y keys, or as bare numbers inside an array the caller has
 * already opened. Extra components are skipped, so the reader is left just past the value it read.
 * Point coordinates are multiplied by the caller's scale.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;

public final class JsonValueParsers {
    /**
     * selectName returns 0 for "x" and 1 for "y", which the switch in parsePoint relies on.
     */
    public static final JsonReader2.JsonOptions POINT_KEYS = JsonReader2.JsonOptions.of("x", "y");

    public static int parseColor(JsonReader2 reader) throws IOException {
        reader.beginArray();
        // Components are expected in 0..1 and are truncated after scaling: 0.5 gives 127. Alpha is
        // fixed at 255, so a fourth component is skipped.
        int red = (int) (reader.nextDouble() * 255.0D);
        int green = (int) (reader.nextDouble() * 255.0D);
        int blue = (int) (reader.nextDouble() * 255.0D);

        // If there are any other components, ignore them.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();

        return Color.argb(255, red, green, blue);
    }

    public static PointF parsePoint(JsonReader2 reader, float scale) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                reader.beginArray();
                float x = (float) reader.nextDouble();
                float y = (float) reader.nextDouble();
                while (reader.peek() != JsonReader2.JsonToken.END_ARRAY) {
                    reader.skipValue();
                }
                reader.endArray();
                return new PointF(x * scale, y * scale);
            case BEGIN_OBJECT:
                // A key that is missing from the object leaves its coordinate at 0 before scaling.
                x = 0;
                y = 0;
                reader.beginObject();
                while (reader.hasNext()) {
                    int id = reader.selectName(POINT_KEYS);
                    switch (id) {
                        case 0:
                            x = parseFloat(reader);
                            break;
                        case 1:
                            y = parseFloat(reader);
                            break;
                        default:
                            // Any other key has both its name and its value consumed, so the loop
                            // can continue at the next key.
                            reader.skipName();
                            reader.skipValue();
                    }
                }
                reader.endObject();
                return new PointF(x * scale, y * scale);
            case NUMBER:
                // The caller has already opened the enclosing array, so the array is neither
                // opened nor closed here; parsePointList does that itself around each element.
                x = (float) reader.nextDouble();
                y = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                return new PointF(x * scale, y * scale);
            default:
                throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
        }
    }

    public static ArrayList parsePointList(JsonReader2 reader, float scale)
            throws IOException {
        ArrayList<PointF> points = new ArrayList();

        reader.beginArray();
        // Each element is opened here, so parsePoint sees either bare numbers or a nested array.
        // The loop stops at the first element that is not an array.
        while (reader.peek() == JsonReader2.JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            points.add(parsePoint(reader, scale));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }

    public static float parseFloat(JsonReader2 reader) throws IOException {
        JsonReader2.JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_ARRAY:
                // A one-element array is unwrapped, and any further elements are skipped.
                reader.beginArray();
                float value = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return value;
            case NUMBER:
                return (float) reader.nextDouble();
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }
}
