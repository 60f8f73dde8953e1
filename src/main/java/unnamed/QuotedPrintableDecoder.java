/*
 * Decodes quoted-printable text: each '=' followed by two hex digits becomes one byte, and every
 * other character passes through as its ASCII byte. The resulting bytes are then read in the
 * charset given to the constructor.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public final class QuotedPrintableDecoder {
    /**
     * Byte values 33 to 126 except '=' (61), plus tab and space, as filled in by the static block.
     */
    public static final BitSet printableChars;
    public final String charset;

    static {
        BitSet bitSet = new BitSet(256);
        printableChars = bitSet;
        int i = 33;
        while (i <= 60) {
            bitSet.set(i);
            i++;
        }
        int i2 = 62;
        while (i2 <= 126) {
            printableChars.set(i2);
            i2++;
        }
        BitSet bitSet2 = printableChars;
        bitSet2.set(9);
        bitSet2.set(32);
    }

    public QuotedPrintableDecoder(String str) {
        this.charset = str;
    }

    public static int hexDigitValue(byte b) throws DecodingException {
        // Character.digit accepts 0-9, a-f and A-F, so 'F' gives 15; anything else throws.
        int digit = Character.digit((char) b, 16);
        if (digit != -1) {
            return digit;
        }
        throw new DecodingException(ColorUtil.concat(b, "Invalid URL encoding: not a valid digit (radix 16): "));
    }

    public final String decode(String str) throws DecodingException {
        byte[] bytes;
        try {
            // getBytes replaces characters outside ASCII with the charset's replacement byte
            // rather than failing.
            bytes = str.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new DecodingException(e);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b == 61) {
                int i2 = i + 1;
                try {
                    int hexDigitValue = hexDigitValue(bytes[i2]);
                    // Skipping both digits here, plus the loop's own increment, moves past the
                    // escape; for example "=3D" writes 3*16+13 = 61.
                    i += 2;
                    byteArrayOutputStream.write((char) ((hexDigitValue * 16) + hexDigitValue(bytes[i])));
                } catch (ArrayIndexOutOfBoundsException e2) {
                    throw new DecodingException("Invalid quoted-printable encoding", e2);
                }
            } else {
                byteArrayOutputStream.write(b);
            }
        }
        try {
            // An unknown charset name also surfaces as a DecodingException.
            return new String(byteArrayOutputStream.toByteArray(), this.charset);
        } catch (UnsupportedEncodingException e3) {
            throw new DecodingException(e3);
        }
    }
}
