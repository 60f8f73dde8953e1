/*
 * Turns a text into Codabar modules, true for a bar and false for a space. Guards are checked or
 * added first, and the inner characters are then measured to size the output. Each character is
 * then looked up in CodabarReader.ALPHABET and its ENCODINGS entry expanded into modules, with a
 * one-module space between characters.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class CodabarEncoder extends BarcodeWriterBase {
    public static final char[] startGuardChars = {'A', 'B', 'C', 'D'};
    public static final char[] altGuardChars = {'T', 'N', '*', 'E'};
    public static final char[] symbolChars = {'/', ':', '+', '.'};
    public static final char defaultGuard = startGuardChars[0];

    @Override
    public final boolean[] encode(String str) {
        int encoding;
        char guard = defaultGuard;
        // Texts shorter than two characters, even an empty one, are wrapped in 'A' guards without
        // any check.
        if (str.length() < 2) {
            str = guard + str + guard;
        } else {
            char first = Character.toUpperCase(str.charAt(0));
            char last = Character.toUpperCase(str.charAt(str.length() - 1));
            char[] guards = startGuardChars;
            boolean startIsGuard = CodabarReader.contains(guards, first);
            boolean endIsGuard = CodabarReader.contains(guards, last);
            char[] altGuards = altGuardChars;
            boolean startIsAltGuard = CodabarReader.contains(altGuards, first);
            boolean endIsAltGuard = CodabarReader.contains(altGuards, last);
            // Both ends must come from the same guard set, compared case-insensitively: "A123B"
            // and "t1e" pass, "A123T" throws, and "123" becomes "A123A".
            if (startIsGuard) {
                if (!endIsGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: ".concat(str));
                }
            } else if (startIsAltGuard) {
                if (!endIsAltGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: ".concat(str));
                }
            } else if (endIsGuard || endIsAltGuard) {
                throw new IllegalArgumentException("Invalid start/end guards: ".concat(str));
            } else {
                str = guard + str + guard;
            }
        }
        // 20 covers two guards of 10 modules each; inner characters add 9 or 10, and inner letters
        // throw.
        int extraLength = 20;
        for (int i = 1; i < str.length() - 1; i++) {
            if (Character.isDigit(str.charAt(i)) || str.charAt(i) == '-' || str.charAt(i) == '$') {
                extraLength += 9;
            } else if (CodabarReader.contains(symbolChars, str.charAt(i))) {
                extraLength += 10;
            } else {
                throw new IllegalArgumentException("Cannot encode : '" + str.charAt(i) + "'");
            }
        }
        // Length minus one counts the spaces between characters, so "A1B" needs 2 + 20 + 9 = 31
        // modules.
        boolean[] result = new boolean[(str.length() - 1) + extraLength];
        int position = 0;
        for (int index = 0; index < str.length(); index++) {
            char c = Character.toUpperCase(str.charAt(index));
            // The alternate guards T, N, * and E are looked up as A, B, C and D.
            if (index == 0 || index == str.length() - 1) {
                if (c == '*') {
                    c = 'C';
                } else if (c == 'E') {
                    c = 'D';
                } else if (c == 'N') {
                    c = 'B';
                } else if (c == 'T') {
                    c = 'A';
                }
            }
            int j = 0;
            while (true) {
                char[] alphabet = CodabarReader.ALPHABET;
                if (j >= alphabet.length) {
                    encoding = 0;
                    break;
                } else if (c == alphabet[j]) {
                    encoding = CodabarReader.ENCODINGS[j];
                    break;
                } else {
                    j++;
                }
            }
            boolean color = true;
            int bit = 0;
            int counter = 0;
            while (true) {
                if (bit >= 7) {
                    break;
                }
                result[position] = color;
                position++;
                // Bits are read from bit 6 down, starting with a bar. A clear bit gives a
                // one-module element, a set bit gives a two-module one, and the colour flips after
                // each element, so a character spans 7 modules plus its number of set bits.
                if (((encoding >> (6 - bit)) & 1) == 0 || counter == 1) {
                    color = !color;
                    bit++;
                    counter = 0;
                } else {
                    counter++;
                }
            }
            if (index < str.length() - 1) {
                result[position] = false;
                position++;
            }
        }
        return result;
    }

    @Override
    public final Set getSupportedFormats() {
        return Collections.singleton(BarcodeFormat.CODABAR);
    }
}
