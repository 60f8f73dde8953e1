/*
 * Reads one value of type V from a JSON reader, given a float scale.
 */
package unnamed;

import java.io.IOException;

public interface ValueLoader<V> {
    V load(JsonReader2 r, float scale) throws IOException;
}
