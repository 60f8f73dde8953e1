/*
 * Stateless shared parser that reads the next JSON value as a PointF scaled by f. Arrays and
 * objects go to parsePoint, and a bare run of numbers is read here.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public final class PointFParser implements ValueLoader {
    public static final PointFParser INSTANCE = new PointFParser();

    @Override // unnamed.ValueLoader
    public final Object load(JsonReader2 jsonReader, float f) throws IOException {
        JsonReader2.Token token = jsonReader.peek();
        if (token == JsonReader2.Token.BEGIN_ARRAY) {
            return JsonValueParsers.parsePoint(jsonReader, f);
        }
        if (token == JsonReader2.Token.BEGIN_OBJECT) {
            return JsonValueParsers.parsePoint(jsonReader, f);
        }
        // Strings, booleans, nulls and any other token make it throw IllegalArgumentException
        // naming the token.
        if (token != JsonReader2.Token.NUMBER) {
            throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
        }
        // Numbers 3 then 4 with f = 2 give PointF(6, 8). Any further values are skipped until
        // hasNext() is false.
        PointF pointF = new PointF(((float) jsonReader.nextDouble()) * f, ((float) jsonReader.nextDouble()) * f);
        while (jsonReader.hasNext()) {
            jsonReader.skipValue();
        }
        return pointF;
    }
}
