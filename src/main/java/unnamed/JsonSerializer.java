/*
 * Converts a value of type T into a JsonValue, given its declared type and a context.
 */
package unnamed;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
    JsonValue serialize(T src, Type typeOfSrc, SerializationContext context);
}
