/*
 * Parses data: URI strings into a lowercased MIME type plus either decoded bytes or text, and
 * writes them back as URI strings. parse scans the header attributes up to the first comma, and
 * the rest is payload. equals and hashCode cover all three fields, comparing byte arrays by
 * content.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class DataUri {

    public final String mimeType;
    /**
     * Set only for base64 payloads that have no charset; null otherwise.
     */
    public final byte[] data;
    /**
     * Holds the payload text rather than a charset name: the raw text after the comma for
     * non-base64 URIs, or base64 bytes decoded with the given charset; null when data is set.
     */
    public final String charset;

    public DataUri(String mimeType, byte[] data, String charset) {
        // A null MIME type becomes the empty string, so equals and hashCode can call its methods
        // without null checks.
        this.mimeType = mimeType != null ? mimeType.toLowerCase() : "";
        this.data = data;
        this.charset = charset;
    }

    /**
     * Throws the ErrorMessages error when the scheme is not data: or no comma follows. The first
     * attribute is always the MIME type, even when empty, so data:,hello gives mimeType "" and
     * text "hello". Later charset= and base64 attributes set the flags, and a repeated charset
     * keeps the last value. Non-base64 text is kept exactly as written.
     */
    public static DataUri parse(String uri) {
        if (uri.length() >= 5 && uri.substring(0, 5).equalsIgnoreCase("data:")) {
            String mimeType = null;
            boolean isBase64 = false;
            String charset = null;
            String uriData = null;
            int scanStart = 5;
            int scanEnd;
            String attribute;
            for (scanEnd = 5; scanEnd < uri.length(); ++scanEnd) {
                char ch = uri.charAt(scanEnd);
                if (ch == ';') {
                    attribute = uri.substring(scanStart, scanEnd);
                    if (mimeType == null) {
                        mimeType = attribute.toLowerCase();
                    } else if (attribute.toLowerCase().startsWith("charset=")) {
                        charset = attribute.substring(attribute.indexOf(61) + 1);
                    } else if ("base64".equalsIgnoreCase(attribute)) {
                        isBase64 = true;
                    }

                    scanStart = scanEnd + 1;
                } else if (ch == ',') {
                    attribute = uri.substring(scanStart, scanEnd);
                    if (mimeType == null) {
                        mimeType = attribute.toLowerCase();
                    } else if (attribute.toLowerCase().startsWith("charset=")) {
                        charset = attribute.substring(attribute.indexOf(61) + 1);
                    } else if ("base64".equalsIgnoreCase(attribute)) {
                        isBase64 = true;
                    }

                    // Everything after the first comma is payload, including any further ; or ,
                    // characters.
                    uriData = uri.substring(scanEnd + 1);
                    break;
                }
            }

            if (uriData == null) {
                throw ErrorMessages.INSTANCE.getIllegalArgumentException(20);
            } else {
                byte[] byte_data = null;
                if (isBase64) {
                    // Whitespace is removed before decoding, so line-wrapped base64 still decodes.
                    byte[] data = Base64Codec.decode(uriData.replaceAll("\\s", ""));
                    // With a charset, the decoded bytes become text stored in the charset field;
                    // an unsupported charset name raises IllegalArgumentException with that name
                    // in the message.
                    if (charset != null) {
                        try {
                            uriData = new String(data, charset);
                        } catch (UnsupportedEncodingException e) {
                            throw new IllegalArgumentException(ErrorMessages.INSTANCE.getExceptionMessage(43, charset), e);
                        }
                    } else {
                        byte_data = data;
                        uriData = null;
                    }
                }

                return new DataUri(mimeType, byte_data, uriData);
            }
        } else {
            throw ErrorMessages.INSTANCE.getIllegalArgumentException(18, "data:");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (DataUri.class != o.getClass()) {
            return false;
        } else {
            DataUri that = (DataUri) o;
            if (!this.mimeType.equals(that.mimeType)) {
                return false;
            } else if (!Arrays.equals(this.data, that.data)) {
                return false;
            } else if (this.charset == null) {
                return that.charset == null;
            } else return this.charset.equals(that.charset);
        }
    }

    @Override
    public final int hashCode() {
        int result = HashHelper.combine(31, 31, this.mimeType);
        result = (Arrays.hashCode(this.data) + result) * 31;
        result = result + (this.charset == null ? 0 : this.charset.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Writes data:<mime>;base64,<encoded> when data is set and data:<mime>,<text> otherwise.
        // No charset attribute is written, so text decoded from a base64 URI comes back as plain
        // text.
        StringBuilder sb = new StringBuilder("data:");
        sb.append(this.mimeType);
        if (this.data != null) {
            sb.append(";base64,");
            byte[] bytes = this.data;
            // An empty data array skips encoding, leaving nothing after ";base64,".
            if (bytes != null && bytes.length != 0) {
                Base64Codec codec = new Base64Codec(0, Base64Codec.STANDARD_ENCODE_TABLE);
                // Predicts the encoded length as 4 characters per started group of 3 bytes (5
                // bytes give 8) and rejects output too large for an int-sized array.
                long len2 = 4L * ((long) ((bytes.length + 2) / 3));
                if (codec.lineLength > 0) {
                    long lineSeps = (long) codec.lineLength;
                    len2 += (lineSeps + len2 - 1L) / lineSeps * (long) codec.chunkSeparatorLength;
                }

                if (len2 > 2147483647L) {
                    throw new IllegalArgumentException("Input array too big, the output array would be bigger (" + len2 + ") than the specified maximum size of 2147483647");
                }

                if (bytes.length != 0) {
                    Base64Buffer.Output availableBuf = new Base64Buffer.Output();
                    codec.encode(bytes, bytes.length, availableBuf);
                    codec.encode(bytes, -1, availableBuf);
                    int diff = availableBuf.pos - availableBuf.readPos;
                    byte[] b2result = new byte[diff];
                    Base64Buffer.readResults(b2result, diff, availableBuf);
                    bytes = b2result;
                }
            }

            try {
                sb.append(new String(bytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else if (this.charset != null) {
            sb.append(',');
            sb.append(this.charset);
        } else {
            // With neither bytes nor text, only the comma is written.
            sb.append(',');
        }

        return sb.toString();
    }
}
