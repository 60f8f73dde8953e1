/*
 * Base for Gson JSON values. The as- methods cast this value to the array, object or primitive
 * subclass and throw IllegalStateException when the runtime type differs. The number, long and
 * string accessors throw UnsupportedOperationException unless a subclass overrides them. toString
 * writes the value through a lenient JsonWriter into a string.
 */
package unnamed;

import com.google.gson.JsonPrimitive;

import com.google.gson.stream.JsonWriter;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import com.google.gson.internal.bind.TypeAdapters;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonValue {
    @Deprecated
    public JsonValue() {
    }

    public int toNumber() {
        // The exception message holds only the subclass's simple name, which shows which value
        // type lacks the accessor.
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public final JsonArray asJsonArray() {
        if (this instanceof JsonArray) {
            return (JsonArray) this;
        }
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public final JsonObject asJsonObject() {
        if (this instanceof JsonObject) {
            return (JsonObject) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public final JsonPrimitive asJsonPrimitive() {
        if (this instanceof JsonPrimitive) {
            return (JsonPrimitive) this;
        }
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    public long asLong() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String asString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override // java.lang.Object
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriterImpl = new JsonWriter(stringWriter);
            // Lenient mode lets the writer emit values that strict JSON rejects, such as NaN or
            // infinities, so toString does not fail on them.
            jsonWriterImpl.lenient = true;
            TypeAdapters.z.c(jsonWriterImpl, this);
            return stringWriter.toString();
        } catch (IOException e2) {
            // Writing into a StringWriter does not raise IOException, so reaching this point is
            // treated as impossible and rethrown as an AssertionError.
            throw new AssertionError(e2);
        }
    }
}
