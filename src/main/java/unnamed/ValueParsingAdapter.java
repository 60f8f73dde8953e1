/*
 * Parser base that turns one input string into a fresh config object from createInstance, storing
 * the normalized text in exactly one of plainValue, decodedValue or rawValue.
 */
package unnamed;

public abstract class ValueParsingAdapter<T extends ConfigBase> extends AbstractParser {
    public abstract T createInstance();

    @Override
    public final TokenKind getKind(JsonReaderLike reader) {
        // Every reader is reported as PLAIN, whatever its content.
        return TokenKind.PLAIN;
    }

    @Override
    public final ParamsMap read(String input, TokenKind kind, ValueSink sink, FilterBinding filterCtx) {
        T result = createInstance();
        String string = StringValues.normalize(input);
        if (kind == TokenKind.PLAIN) {
            result.plainValue = string;
            result.decodedValue = null;
            result.rawValue = null;
        } else if (kind == TokenKind.ENCODED) {
            try {
                // ENCODED text is decoded; if decoding throws IllegalArgumentException, the text
                // is kept in rawValue instead. Any kind other than ENCODED ends up in plainValue.
                result.decodedValue = ValueDecoder.decode(string);
                result.rawValue = null;
                result.plainValue = null;
            } catch (IllegalArgumentException unused) {
                // keep the undecodable text as it is
                result.rawValue = string;
                result.decodedValue = null;
                result.plainValue = null;
            }
        } else {
            result.plainValue = string;
            result.decodedValue = null;
            result.rawValue = null;
        }
        return result;
    }

    public ValueParsingAdapter(Class c, String s) {
        super(c, s);
    }
}
