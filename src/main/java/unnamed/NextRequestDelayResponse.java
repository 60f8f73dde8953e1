/*
 * Reads the next-request delay from a JSON response into a NextRequestDelayValue.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.BufferedReader;
import java.io.IOException;

@AutoValue
public abstract class NextRequestDelayResponse {
    public abstract long getNextRequestWaitMillis();

    /**
     * Scans the top-level object's keys and returns at the first nextRequestWaitMillis, which may
     * be a JSON number or a numeric string; other values are skipped. Example:
     * {"a":1,"nextRequestWaitMillis":"1500"} yields 1500. Without that key it throws IOException,
     * and the reader is closed either way.
     */
    public static NextRequestDelayValue fromJson(BufferedReader bufferedReader) throws IOException {
        JsonReader jsonReader = new JsonReader(bufferedReader);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    if (jsonReader.peek() == JsonToken.STRING) {
                        return new NextRequestDelayValue(Long.parseLong(jsonReader.nextString()));
                    }
                    return new NextRequestDelayValue(jsonReader.nextLong());
                }
                jsonReader.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            jsonReader.close();
        }
    }
}
