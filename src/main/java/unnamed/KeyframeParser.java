/*
 * Reads the keyframe list of one animated property from a JSON object and then links neighbouring
 * keyframes. A string in place of the object is reported to the composition as an unsupported
 * expression and yields an empty list. Under the k key, an array starting with a number becomes
 * one keyframe parsed with the fifth argument false. An array of other elements gives one keyframe
 * per element with that argument true, and any other value gives one keyframe with it false. Other
 * keys are skipped.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class KeyframeParser {

    public static final JsonReader2.JsonOptions KEY_NAME = JsonReader2.JsonOptions.of("k");

    public static ArrayList parseKeyframes(JsonReader2 reader, Composition composition, float scale, ValueLoader valueParser, boolean readEndpointValues) throws IOException {
        ArrayList arr = new ArrayList();
        if (reader.peek() == JsonReader2.Token.STRING) {
            composition.addWarning("Lottie doesn't support expressions.");
            return arr;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(KEY_NAME) != 0) {
                reader.skipValue();
            } else if (reader.peek() == JsonReader2.Token.BEGIN_ARRAY) {
                reader.beginArray();
                if (reader.peek() == JsonReader2.Token.NUMBER) {
                    arr.add(SingleKeyframeParser.parse(reader, composition, scale, valueParser, false, readEndpointValues));
                } else {
                    while (reader.hasNext()) {
                        arr.add(SingleKeyframeParser.parse(reader, composition, scale, valueParser, true, readEndpointValues));
                    }
                }
                reader.endArray();
            } else {
                arr.add(SingleKeyframeParser.parse(reader, composition, scale, valueParser, false, readEndpointValues));
            }
        }
        reader.endObject();
        linkKeyframes(arr);
        return arr;
    }

    /** Ends each keyframe where the next starts and drops an incomplete last one. */
    public static void linkKeyframes(ArrayList keyframes) {
        // Expects at least one keyframe, because with an empty list get(size - 1) below throws
        // IndexOutOfBoundsException.
        int size = keyframes.size();
        int i = 0;
        while (i < size - 1) {
            int i2 = i + 1;
            Keyframe keyframe = (Keyframe) keyframes.get(i);
            Keyframe keyframe2 = (Keyframe) keyframes.get(i2);
            // For start frames 0, 10 and 20, the first two keyframes get end frames 10 and 20,
            // while the last keeps its own.
            keyframe.endFrame = keyframe2.startFrame;
            // The end value is copied only when this keyframe lacks one and the next has a start
            // value; a ShapeKeyframe then has updatePath called.
            if (!(keyframe.endValue != null || keyframe2.startValue == null)) {
                keyframe.endValue = keyframe2.startValue;
                if (keyframe instanceof ShapeKeyframe) {
                    ShapeKeyframe shapeKeyframe = (ShapeKeyframe) keyframe;
                    shapeKeyframe.updatePath();
                }
            }
            i = i2;
        }
        Keyframe keyframe3 = (Keyframe) keyframes.get(size - 1);
        // The size check keeps a lone keyframe even when one of its values is missing.
        if ((keyframe3.startValue == null || keyframe3.endValue == null) && keyframes.size() > 1) {
            keyframes.remove(keyframe3);
        }
    }
}
