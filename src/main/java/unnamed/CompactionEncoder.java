/*
 * Turns runs of bytes, text or digits into base-900 codewords, appending one char per codeword to
 * a StringBuilder. Each six-byte group becomes five codewords. Text is mapped to sub-mode values
 * below 30, two per codeword, with latch and shift values between sub-modes. Digit runs of up to
 * 44 are converted as one big number. The reverse lookup tables are filled once in the static
 * block from the two source arrays and drive text encoding. encodeText returns the sub-mode it
 * ends in so a caller can carry it into the next run.
 */
package unnamed;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class CompactionEncoder {
    public static final byte[] textEncodingBytes;
    public static final byte[] textDecodingBytes;
    public static final byte[] textValueTable;
    public static final byte[] textIndexTable;
    public static final Charset latin1Charset;

    static {
        textEncodingBytes = new byte[]{};
        textDecodingBytes = new byte[]{};
        textValueTable = new byte[128];
        textIndexTable = new byte[128];
        latin1Charset = StandardCharsets.ISO_8859_1;
        // Reverse lookups: character code -> position in the source table, -1 when absent
        Arrays.fill(textValueTable, (byte) -1);
        // Only positive source bytes are indexed, so every table index written stays within
        // 1..127.
        for (int index = 0; index < textEncodingBytes.length; index++) {
            byte value = textEncodingBytes[index];
            if (value > 0) {
                textValueTable[value] = (byte) index;
            }
        }
        Arrays.fill(textIndexTable, (byte) -1);
        for (int index = 0; index < textDecodingBytes.length; index++) {
            byte value = textDecodingBytes[index];
            if (value > 0) {
                textIndexTable[value] = (byte) index;
            }
        }
    }

    /**
     * Writes a mode codeword chosen from length and startMode, then the bytes. Only the first
     * length bytes of the array are read, starting at index 0.
     */
    public static void encodeByteCompaction(StringBuilder result, byte[] bytes, int length, int startMode) {
        if (length == 1 && startMode == 0) {
            result.append('\u0391');
        } else if (length % 6 == 0) {
            result.append('\u039c');
        } else {
            result.append('\u0385');
        }
        // Each full group of six bytes becomes five base-900 codewords
        char[] codewords = new char[5];
        int index = 0;
        // Six bytes form a 48-bit value, and five base-900 digits cover it because 900^5 exceeds
        // 2^48. The digits are computed least significant first and appended in reverse. Example:
        // bytes 00 00 00 00 03 85 give 901, digits [1, 1, 0, 0, 0], appended as 0, 0, 0, 1, 1.
        while (length - index >= 6) {
            long value = 0;
            for (int i = 0; i < 6; i++) {
                value = (value << 8) + (bytes[index + i] & 0xff);
            }
            for (int i = 0; i < 5; i++) {
                codewords[i] = (char) (value % 900);
                value /= 900;
            }
            for (int i = 4; i >= 0; i--) {
                result.append(codewords[i]);
            }
            index += 6;
        }
        // Leftover bytes (fewer than six) are written one codeword each, as unsigned values
        // 0..255.
        while (index < length) {
            result.append((char) (bytes[index] & 0xff));
            index++;
        }
    }

    /**
     * Encodes length characters from startPos, starting in initialSubmode, and returns the
     * sub-mode in effect at the end. Positions where isValidIndex is true are written to result as
     * ECI designators. All other characters become sub-mode values that are collected first and
     * packed at the end.
     */
    public static int encodeText(IndexedText input, final int startPos, int length, StringBuilder result, final int initialSubmode) throws EncodingException {
        StringBuilder stringBuilder = new StringBuilder(length);
        int submode = initialSubmode;
        int idx = 0;
        while (true) {
            int position = startPos + idx;
            if (input.isValidIndex(position)) {
                // ECI designator written straight into the result
                int eci = input.codeAt(position);
                // ECI values below 900 take one codeword after the marker, and values below 810900
                // take two. Example: 1000 gives 1000/900 - 1 = 0 and 1000 % 900 = 100. Values from
                // 811800 up throw EncodingException.
                if (eci >= 0 && eci < 900) {
                    result.append('\u039f');
                    result.append((char) eci);
                } else if (eci < 810900) {
                    result.append('\u039e');
                    result.append((char) (eci / 900 - 1));
                    result.append((char) (eci % 900));
                } else {
                    if (eci >= 811800) {
                        throw new EncodingException(StringConcat.withNumber(eci, "ECI number not in valid range from 0..811799, but was "));
                    }
                    result.append('\u039d');
                    result.append((char) (810900 - eci));
                }
                idx++;
                continue;
            }
            int ch = input.charAt(position);
            switch (submode) {
                case 0: // upper case
                    // A-Z map to 0..25 and space to 26. Space is tested here first, so it never
                    // triggers a switch out of upper case.
                    if (isUppercaseOrSpace((char) ch)) {
                        if (ch == 32) {
                            stringBuilder.append((char) 26);
                        } else {
                            stringBuilder.append((char) (ch - 65));
                        }
                    } else if (isLowercaseOrSpace((char) ch)) {
                        stringBuilder.append('\u001b');
                        submode = 1;
                        // A latch leaves idx unchanged, so the same character is encoded again in
                        // the new sub-mode.
                        continue;
                    } else if (textValueTable[ch] != -1) {
                        stringBuilder.append('\u001c');
                        submode = 2;
                        continue;
                    } else {
                        stringBuilder.append((char) 29);
                        stringBuilder.append((char) textIndexTable[ch]);
                    }
                    break;
                case 1: // lower case
                    if (isLowercaseOrSpace((char) ch)) {
                        if (ch == 32) {
                            stringBuilder.append((char) 26);
                        } else {
                            stringBuilder.append((char) (ch - 97));
                        }
                    } else if (isUppercaseOrSpace((char) ch)) {
                        // A one-character shift: 27 followed by the upper-case value, without
                        // changing submode.
                        stringBuilder.append('\u001b');
                        stringBuilder.append((char) (ch - 65));
                    } else if (textValueTable[ch] != -1) {
                        stringBuilder.append('\u001c');
                        submode = 2;
                        continue;
                    } else {
                        stringBuilder.append((char) 29);
                        stringBuilder.append((char) textIndexTable[ch]);
                    }
                    break;
                case 2: // mixed
                    if (textValueTable[ch] != -1) {
                        stringBuilder.append((char) textValueTable[ch]);
                    } else if (isUppercaseOrSpace((char) ch)) {
                        // The same value means a different switch in each sub-mode: here 28
                        // latches to upper and 27 to lower.
                        stringBuilder.append((char) 28);
                        submode = 0;
                        continue;
                    } else if (isLowercaseOrSpace((char) ch)) {
                        stringBuilder.append((char) 27);
                        submode = 1;
                        continue;
                    } else {
                        int next = position + 1;
                        // Latches to punctuation (25) only when the next character is also in the
                        // punctuation table; otherwise a single 29 shift is used.
                        if (next < length && !input.isValidIndex(next) && textIndexTable[input.charAt(next)] != -1) {
                            stringBuilder.append((char) 25);
                            submode = 3;
                            continue;
                        }
                        stringBuilder.append((char) 29);
                        stringBuilder.append((char) textIndexTable[ch]);
                    }
                    break;
                default: // punctuation
                    // A character with no punctuation value latches back to upper case with 29 and
                    // is then reprocessed there.
                    if (textIndexTable[ch] == -1) {
                        stringBuilder.append((char) 29);
                        submode = 0;
                        continue;
                    }
                    stringBuilder.append((char) textIndexTable[ch]);
                    break;
            }
            if (++idx >= length) {
                // Pack two sub-mode values per codeword, padding an odd tail with 29
                int count = stringBuilder.length();
                char codeword = '\0';
                for (int i = 0; i < count; i++) {
                    if (i % 2 != 0) {
                        codeword = (char) (stringBuilder.charAt(i) + codeword * 30);
                        result.append(codeword);
                    } else {
                        codeword = stringBuilder.charAt(i);
                    }
                }
                if (count % 2 != 0) {
                    result.append((char) (codeword * 30 + 29));
                }
                return submode;
            }
        }
    }

    /**
     * Appends base-900 codewords for length digits from startPos, at most 44 digits per chunk. The
     * text must be all digits, or the BigInteger constructor throws NumberFormatException.
     */
    public static void encodeNumeric(IndexedText input, int startPos, int length, StringBuilder result) {
        StringBuilder tempBuffer = new StringBuilder(length / 3 + 1);
        BigInteger divisor = BigInteger.valueOf(900L);
        BigInteger zero = BigInteger.valueOf(0L);
        int offset = 0;
        while (offset < length) {
            tempBuffer.setLength(0);
            int maxChunk = Math.min(44, length - offset);
            int chunkStart = startPos + offset;
            // The leading "1" keeps leading zeros. Example: "000" becomes 1000 = 1*900 + 100,
            // written as codewords 1, 100.
            String digits = "1" + input.subSequence(chunkStart, chunkStart + maxChunk);
            BigInteger bigInteger = new BigInteger(digits);
            do {
                tempBuffer.append((char) bigInteger.mod(divisor).intValue());
                bigInteger = bigInteger.divide(divisor);
            } while (!bigInteger.equals(zero));
            // Remainders come out least significant first, so they are appended in reverse.
            for (int i8 = tempBuffer.length() - 1; i8 >= 0; i8--) {
                result.append(tempBuffer.charAt(i8));
            }
            offset += maxChunk;
        }
    }

    /**
     * Space counts as lower case here and as upper case in isUppercaseOrSpace.
     */
    public static boolean isLowercaseOrSpace(char c) {
        if (c == ' ' || ('a' <= c && c <= 'z')) {
            return true;
        }
        return false;
    }

    public static boolean isUppercaseOrSpace(char c) {
        if (c == ' ' || ('A' <= c && c <= 'Z')) {
            return true;
        }
        return false;
    }

    /**
     * IndexedText over a plain string with no ECI positions: isValidIndex is always false and
     * codeAt always returns -1. text must be set before use, as no constructor assigns it.
     */
    public static final class StringSequence implements IndexedText {
        public String text;

        @Override
        public final boolean isValidIndex(int index) {
            return false;
        }

        @Override
        public final int codeAt(int index) {
            return -1;
        }

        @Override
        public final char charAt(int index) {
            return text.charAt(index);
        }

        @Override
        public final int length() {
            return text.length();
        }

        @Override
        public final CharSequence subSequence(int startIndex, int endIndex) {
            return text.subSequence(startIndex, endIndex);
        }

        @Override
        public final String toString() {
            return text;
        }
    }
}
