package unnamed;

import java.util.Arrays;

/**
 * A simple class to assist in writing bytes and longs as hex characters.
 */
public final class HexUtil {

    private static final String HEX_DIGIT_CHARS = "0123456789abcdef";
    public static final char[] HEX_DIGITS;

    static {
        // High-nibble digits in [0, 256), low-nibble digits in [256, 512).
        HEX_DIGITS = new char[512];
        for (int i = 0; i < 256; ++i) {
            // For 0xA7, index 0xA7 holds 'a' and index 0x1A7 holds '7'.
            HEX_DIGITS[i] = HEX_DIGIT_CHARS.charAt(i >>> 4);
            HEX_DIGITS[i | 0x100] = HEX_DIGIT_CHARS.charAt(i & 0xF);
        }
        byte[] hexValues = new byte[128];
        Arrays.fill(hexValues, (byte) -1);
        for (int i = 0; i < 16; ++i) {
            hexValues[HEX_DIGIT_CHARS.charAt(i)] = (byte) i;
        }
    }

    /*
     * Writes the two hex digits of a byte into dest at destIndex.
     */
    public static void writeHexByte(byte b, char[] dest, int destIndex) {
        // Masking turns the signed byte into 0-255 so it can index the table; -1 becomes 255 and
        // is written as "ff".
        int v = b & 0xFF;
        // dest needs room for two chars starting at destIndex.
        dest[destIndex] = HEX_DIGITS[v];
        dest[destIndex + 1] = HEX_DIGITS[v | 0x100];
    }

    /*
     * Writes the sixteen hex digits of a long into dest at destIndex, most significant first.
     */
    public static void writeHexLong(long v, char[] dest, int destIndex) {
        // dest needs sixteen chars from destIndex; 255L is written as "00000000000000ff".
        writeHexByte((byte) ((v >> 56) & 0xFF), dest, destIndex);
        writeHexByte((byte) ((v >> 48) & 0xFF), dest, destIndex + 2);
        writeHexByte((byte) ((v >> 40) & 0xFF), dest, destIndex + 4);
        writeHexByte((byte) ((v >> 32) & 0xFF), dest, destIndex + 6);
        writeHexByte((byte) ((v >> 24) & 0xFF), dest, destIndex + 8);
        writeHexByte((byte) ((v >> 16) & 0xFF), dest, destIndex + 10);
        writeHexByte((byte) ((v >> 8) & 0xFF), dest, destIndex + 12);
        writeHexByte((byte) (v & 0xFF), dest, destIndex + 14);
    }
}
