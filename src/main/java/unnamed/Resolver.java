/*
 * Resolves KeyFormat entries from KeyFormat.registry and builds KeyLiteral values from text, bytes
 * or parsed record fields. Each lookup passes a three-slot key with one slot filled: name in the
 * first slot, key in the second, index in the third. Values come from the two-argument KeyLiteral
 * constructors, except for the field-by-field builds, which leave data and url null.
 */
package unnamed;

public final class Resolver extends AbstractFactory {
    @Override
    public final KeyNode lookupByIndex(String str) {
        // This lookup calls registry.find, while the key and name lookups call registry.get.
        return (KeyFormat) KeyFormat.registry.find(new String[]{null, null, str});
    }

    @Override
    public final KeyNode lookupByKey(String str) {
        return (KeyFormat) KeyFormat.registry.get(new String[]{null, str, null});
    }

    @Override
    public final KeyNode lookupByName(String str) {
        return (KeyFormat) KeyFormat.registry.get(new String[]{str, null, null});
    }

    @Override
    public final LiteralNode createFromString(String str, KeyNode keyNode) {
        KeyFormat keyFormat = (KeyFormat) keyNode;
        return new KeyLiteral(str, keyFormat);
    }

    @Override
    public final LiteralNode createFromBytes(byte[] bArr, KeyNode keyNode) {
        KeyFormat keyFormat = (KeyFormat) keyNode;
        return new KeyLiteral(bArr, keyFormat);
    }

    @Override
    public final LiteralNode createForVersion(String str, JsonReaderLike version, KeyNode keyNode) {
        KeyFormat keyFormat = (KeyFormat) keyNode;
        KeyLiteral literal = null;
        // Versions 2.1 and 3.0 get a literal built field by field, and 4.0 uses the constructor.
        // Any other version leaves literal null, and null is returned.
        switch (version) {
            case V2_1:
            case V3_0:
                literal = new KeyLiteral();
                literal.text = str;
                literal.data = null;
                literal.url = null;
                literal.format = keyFormat;
                break;
            case V4_0:
                literal = new KeyLiteral(str, keyFormat);
                break;
            default:
                break;
        }
        return literal;
    }

    @Override
    public final KeyLiteral parseRecord(String str, TokenKind dataType, ValueSink valueSink, FilterBinding context) {
        // The normalized value, not the raw str, is used on both paths below.
        String value = ValueText.normalize(str);
        // Non-TEXT types are handed to parseValue with the version from context. Only TEXT builds
        // a literal here, with a format found from the normalized value.
        if (dataType != TokenKind.TEXT) {
            return (KeyLiteral) parseValue(value, dataType, valueSink, (JsonReaderLike) context.version);
        }
        KeyFormat format = (KeyFormat) findFormat(value, valueSink, (JsonReaderLike) context.version);
        KeyLiteral literal = new KeyLiteral();
        literal.text = value;
        literal.data = null;
        literal.url = null;
        literal.format = format;
        return literal;
    }

    public Resolver(Class cls, String name) {
        super(cls, name);
    }
}
