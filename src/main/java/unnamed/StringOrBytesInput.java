/*
 * Content part built from either text or raw bytes, each constructor passing the content and key
 * straight to ContentPart.
 */
package unnamed;

public final class StringOrBytesInput extends ContentPart {
    public StringOrBytesInput(String text, StringPairKey key) {
        super(text, key);
    }

    public StringOrBytesInput(byte[] bytes, StringPairKey key) {
        super(bytes, key);
    }
}
