/*
 * Turns the stream of a JsonReader into JsonParser tokens while tracking open containers.
 * nextToken first consumes any container opening left pending from the previous call, then peeks
 * the next reader token, consumes it and records its token and text. skipChildren relies on that
 * pending state to drop a whole container with one skip. containerStack grows on each consumed
 * opening and shrinks on each close.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapts the pull-style JsonReader to the JsonParser token API. Opening a container is deferred:
 * START_OBJECT and START_ARRAY are only peeked, and they are consumed on the next call.
 */
public final class JsonTokenReader extends JsonParser {
    public final JsonFactory source;
    public final JsonReader reader;
    public JsonToken currentToken;
    public String currentText;
    /**
     * One slot per entered container: null until a field name is read, then the latest name in
     * that object; arrays keep null. For {"a":[1]} the stack goes [], [null], ["a"], ["a", null],
     * ["a"], [].
     */
    public final ArrayList containerStack = new ArrayList<>();

    public JsonTokenReader(JsonFactory source, JsonReader reader) {
        this.source = source;
        this.reader = reader;
        reader.autoClose = false;
    }

    @Override
    public final JsonToken nextToken() throws IOException {
        // The opening peeked on the previous call is consumed only now, so the caller has seen
        // START_OBJECT or START_ARRAY and had the chance to call skipChildren instead.
        if (this.currentToken != null) { //如果当前解析的token不为空
            switch (this.currentToken) {
            case START_ARRAY:
                this.reader.beginArray();
                this.containerStack.add(null);
                break;
            case START_OBJECT:
                this.reader.beginObject();
                this.containerStack.add(null);
            }
        }

        ReaderToken readerToken;
        try {
            readerToken = reader.peek();
        } catch (EOFException e) {
            readerToken = ReaderToken.END_DOCUMENT;
        }

        switch (readerToken) {
        case NULL:
            currentText = "null";
            currentToken = JsonToken.VALUE_NULL;
            reader.nextNull();
            break;
        case BEGIN_OBJECT:
            currentText = "{";
            currentToken = JsonToken.START_OBJECT;
            break;
        case END_OBJECT:
            currentText = "}";
            currentToken = JsonToken.END_OBJECT;
            containerStack.remove(containerStack.size() - 1);
            reader.endObject();
            break;
        case BEGIN_ARRAY:
            currentText = "[";
            currentToken = JsonToken.START_ARRAY;
            break;
        case END_ARRAY:
            currentText = "]";
            currentToken = JsonToken.END_ARRAY;
            containerStack.remove(containerStack.size() - 1);
            reader.endArray();
            break;
        case BOOLEAN:
            if (reader.nextBoolean()) {
                currentText = "true";
                currentToken = JsonToken.VALUE_TRUE;
            } else {
                currentText = "false";
                currentToken = JsonToken.VALUE_FALSE;
            }
            break;
        case NUMBER:
            currentText = reader.nextString();
            // A '.' or an exponent marks a float: "2.5" and "2e3" become VALUE_NUMBER_FLOAT, while
            // "2" becomes VALUE_NUMBER_INT.
            currentToken = currentText.indexOf('.') == -1 && currentText.indexOf('e') == -1 && currentText.indexOf('E') == -1 ? JsonToken.VALUE_NUMBER_INT : JsonToken.VALUE_NUMBER_FLOAT;
            break;
        case STRING:
            currentText = reader.nextString();
            currentToken = JsonToken.VALUE_STRING;
            break;
        case NAME:
            currentText = reader.nextName();
            currentToken = JsonToken.FIELD_NAME;
            // Overwrites the top slot, so the stack holds the current field name of the innermost
            // object.
            containerStack.set(containerStack.size() - 1, currentText);
            break;
        // END_DOCUMENT, including an EOF during peek, lands here and yields a null token.
        default:
            currentText = null;
            currentToken = null;
        }

        return currentToken;
    }

    @Override
    public final void close() throws IOException {
        reader.close();
    }

    @Override
    public final JsonTokenReader skipChildren() throws IOException {
        // The container's opening was only peeked, so skipValue consumes it together with all its
        // children. Reporting the matching END token then stops the next nextToken from calling
        // beginObject or beginArray on what follows, and containerStack needs no change. For any
        // other token this method does nothing.
        if (currentToken != null) { //跳过对应value并更新token和text
            switch (currentToken) {
            case START_OBJECT:
                reader.skipValue(); //跳过值（容器的未结束子项）
                currentText = "}";
                currentToken = JsonToken.END_OBJECT;
                break;
            case START_ARRAY:
                reader.skipValue();
                currentText = "]";
                currentToken = JsonToken.END_ARRAY;
                break;
            }
        }
        return this;
    }

    /**
     * Accepts only the two number tokens that nextToken assigns through its '.', 'e' and 'E' test.
     */
    public final void checkNumber() throws IOException {
        if (currentToken != JsonToken.VALUE_NUMBER_INT && currentToken != JsonToken.VALUE_NUMBER_FLOAT) {
            throw new IOException("Token is not a number");
        }
    }

}
