/*
 * Decodes one Codabar symbol from a single row of bits. decodeRow turns the row into alternating
 * run widths in counters, then tries each set run as the start of a character, using
 * toPatternIndex to match seven runs against one of twenty encodings. Once it finds an A–D
 * character with enough space before it, it reads characters every eight runs until a second A–D
 * character or the end of the row, checks the trailing space, and re-checks every run against
 * narrow and wide bounds taken from the decoded characters themselves. Each failure throws the
 * value of ho0.a(); success returns a CODABAR Result with two end points.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

public final class CodabarReader extends OneDReader {
    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
    public static final int[] ENCODINGS = {3, 6, 9, 96, 18, 66, 33, 36, 48, 72, 12, 24, 69, 81, 84, 21, 26, 41, 11, 14};
    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};
    /**
     * Alternating run widths: even indices count unset bits and odd indices count set bits.
     * Together with counterCount and result, this holds the state of the row being decoded, and
     * each decodeRow call overwrites it.
     */
    public int[] counters = new int[80];
    public int counterCount = 0;
    public final StringBuilder result = new StringBuilder(20);

    public CodabarReader() {
    }

    @Override // unnamed.OneDReader
    public final Result decodeRow(int i, BitArray bitArray, Map<DecodeHintType, ?> map) throws ho0 {
        // Clearing counters and counterCount keeps runs from an earlier row out of this one; only
        // the first counterCount entries mean anything.
        Arrays.fill(this.counters, 0);
        this.counterCount = 0;
        int i2 = bitArray.j(0);
        int i3 = bitArray.size;
        if (i2 >= i3) {
            throw ho0.a();
        }
        boolean z = true;
        int i4 = 0;
        // z is the bit value that ends the current run. Starting with true makes counters[0] the
        // unset run before the first set bit, and it is 0 when the start position is already set.
        while (i2 < i3) {
            if (bitArray.get(i2) != z) {
                i4++;
            } else {
                int[] iArr = this.counters;
                int i5 = this.counterCount;
                iArr[i5] = i4;
                int i6 = i5 + 1;
                this.counterCount = i6;
                // Growing right after each store always leaves one free slot, so the next store,
                // including the final one after the loop, cannot overflow; for example, 80 entries
                // become 160.
                if (i6 >= iArr.length) {
                    int[] iArr2 = new int[i6 * 2];
                    System.arraycopy(iArr, 0, iArr2, 0, i6);
                    this.counters = iArr2;
                }
                z = !z;
                i4 = 1;
            }
            i2++;
        }
        int[] iArr3 = this.counters;
        int i7 = this.counterCount;
        iArr3[i7] = i4;
        int i8 = i7 + 1;
        this.counterCount = i8;
        if (i8 >= iArr3.length) {
            int[] iArr4 = new int[i8 * 2];
            System.arraycopy(iArr3, 0, iArr4, 0, i8);
            this.counters = iArr4;
        }
        // Only odd indices are tried, so every candidate character begins with a bar.
        for (int i9 = 1; i9 < this.counterCount; i9 += 2) {
            int patternIndex = toPatternIndex(i9);
            if (patternIndex != -1) {
                char[] cArr = ALPHABET;
                if (contains(START_END_CHARS, cArr[patternIndex])) {
                    int i10 = 0;
                    for (int i11 = i9; i11 < i9 + 7; i11++) {
                        i10 += this.counters[i11];
                    }
                    // The space before a start character must be at least half that character's
                    // seven-run width (a width of 40 needs 20), unless the candidate is at index
                    // 1, whose preceding run is counters[0]. Once this passes, any later failure
                    // throws instead of trying a later start.
                    if (i9 == 1 || this.counters[i9 - 1] >= i10 / 2) {
                        StringBuilder sb = this.result;
                        sb.setLength(0);
                        int i12 = i9;
                        while (true) {
                            int patternIndex2 = toPatternIndex(i12);
                            if (patternIndex2 == -1) {
                                throw ho0.a();
                            }
                            // Until the ALPHABET mapping further down, sb holds pattern indices
                            // stored as chars.
                            sb.append((char) patternIndex2);
                            // Each character spans seven runs plus one separating space, so the
                            // next one starts eight runs later.
                            int i13 = i12 + 8;
                            // Reading stops at the second A–D character (length > 1 skips the
                            // opening one) or when no further character start lies within
                            // counterCount.
                            if ((sb.length() <= 1 || !contains(START_END_CHARS, cArr[patternIndex2])) && i13 < this.counterCount) {
                                i12 = i13;
                            } else {
                                int[] iArr5 = this.counters;
                                int i14 = i12 + 7;
                                int i15 = iArr5[i14];
                                int i16 = 0;
                                // i16 is the last character's seven runs (i12 to i12+6) and i15
                                // the space after it. If more runs follow, that space must be at
                                // least half the width; reaching the row's end counts as enough.
                                for (int i17 = -8; i17 < -1; i17++) {
                                    i16 += this.counters[i13 + i17];
                                }
                                if (i13 < this.counterCount && i15 < i16 / 2) {
                                    throw ho0.a();
                                }
                                int[] iArr6 = {0, 0, 0, 0};
                                int[] iArr7 = {0, 0, 0, 0};
                                int length = sb.length() - 1;
                                int i18 = i9;
                                int i19 = 0;
                                while (true) {
                                    int i20 = 6;
                                    if (i19 > length) {
                                        break;
                                    }
                                    int i21 = ENCODINGS[sb.charAt(i19)];
                                    while (i20 >= 0) {
                                        // The category comes from the encoding bit (wide = 1) and
                                        // the run's parity (even = bar, odd = space): 0 narrow
                                        // bar, 1 narrow space, 2 wide bar, 3 wide space. Bits are
                                        // read lowest first for runs 6 down to 0, the order
                                        // toPatternIndex builds them in. iArr6 sums the widths and
                                        // iArr7 counts the runs.
                                        int i22 = ((i21 & 1) * 2) + (i20 & 1);
                                        iArr6[i22] = iArr6[i22] + this.counters[i18 + i20];
                                        iArr7[i22] = iArr7[i22] + 1;
                                        i21 >>= 1;
                                        i20--;
                                    }
                                    i18 += 8;
                                    i19++;
                                }
                                // Upper (fArr) and lower (fArr2) width bounds for narrow/wide bars and spaces
                                float[] fArr = new float[4];
                                float[] fArr2 = new float[4];
                                // For bars (0) and spaces (1), the narrow lower bound is 0, the
                                // midpoint of the narrow and wide averages is both the narrow
                                // upper and the wide lower bound, and the wide upper bound is
                                // (2·sum + 1.5)/count. Narrow bars summing 20 over 10 and wide
                                // bars 30 over 5 give narrow [0,4] and wide [4,12.3].
                                for (int i23 = 0; i23 < 2; i23++) {
                                    fArr2[i23] = 0.0f;
                                    int i24 = i23 + 2;
                                    float f = (float) iArr6[i23] / iArr7[i23];
                                    float f2 = iArr6[i24];
                                    float f3 = iArr7[i24];
                                    fArr[i23] = fArr2[i24] = (f2 / f3 + f) / 2.0f;
                                    fArr[i24] = ((f2 * 2.0f) + 1.5f) / f3;
                                }
                                int i25 = i9;
                                int i26 = 0;
                                // A single run outside its category's bounds rejects the whole
                                // symbol.
                                while (i26 <= length) {
                                    int i27 = ENCODINGS[sb.charAt(i26)];
                                    for (int i28 = 6; i28 >= 0; i28--) {
                                        int i29 = ((i27 & 1) * 2) + (i28 & 1);
                                        float f4 = this.counters[i25 + i28];
                                        if (f4 < fArr2[i29] || f4 > fArr[i29]) {
                                            throw ho0.a();
                                        }
                                        i27 >>= 1;
                                    }
                                    i25 += 8;
                                    i26++;
                                }
                                for (int i30 = 0; i30 < sb.length(); i30++) {
                                    sb.setCharAt(i30, ALPHABET[sb.charAt(i30)]);
                                }
                                if (!contains(START_END_CHARS, sb.charAt(0))) {
                                    throw ho0.a();
                                }
                                // The first character was already checked when the start was
                                // chosen; the last may not be A–D if reading ran out of runs.
                                if (!contains(START_END_CHARS, sb.charAt(sb.length() - 1))) {
                                    throw ho0.a();
                                }
                                // At least four characters are required: start, stop and two more.
                                if (sb.length() <= 3) {
                                    throw ho0.a();
                                }
                                // Only whether the hint key is present matters, not its value;
                                // without it the start and stop characters are removed.
                                if (map == null || !map.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
                                    sb.deleteCharAt(sb.length() - 1);
                                    sb.deleteCharAt(0);
                                }
                                int i31 = 0;
                                // Both x values are sums of run widths, so they are offsets from
                                // the position bitArray.j(0) gave. The left value ends before the
                                // start character; the right value runs through the last
                                // character's seventh run and leaves out the trailing space. The y
                                // value is row i.
                                for (int i32 = 0; i32 < i9; i32++) {
                                    i31 += this.counters[i32];
                                }
                                float f5 = i31;
                                while (i9 < i14) {
                                    i31 += this.counters[i9];
                                    i9++;
                                }
                                String sb2 = sb.toString();
                                ResultPoint[] resultPointArr = {new ResultPoint(f5, i), new ResultPoint(i31, i)};
                                BarcodeFormat barcodeFormat = BarcodeFormat.CODABAR;
                                Result decodeResult = new Result(sb2, null, resultPointArr, barcodeFormat);
                                decodeResult.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]F0");
                                return decodeResult;
                            }
                        }
                    }
                }
            }
        }
        throw ho0.a();
    }

    /**
     * Linear scan; a null array gives false.
     */
    public static boolean contains(char[] cArr, char c) {
        if (cArr != null) {
            for (char c2 : cArr) {
                if (c2 == c) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Classifies the seven runs starting at i. It returns -1 when run i+7, the space after the
     * character, does not exist, or when no encoding matches.
     */
    public final int toPatternIndex(int i) {
        int i2 = i + 7;
        if (i2 >= this.counterCount) {
            return -1;
        }
        int[] iArr = this.counters;
        int i3 = Integer.MAX_VALUE;
        int i4 = 0;
        for (int i5 = i; i5 < i2; i5 += 2) {
            int i6 = iArr[i5];
            if (i6 < i3) {
                i3 = i6;
            }
            if (i6 > i4) {
                i4 = i6;
            }
        }
        // Bars (offsets 0, 2, 4, 6) and spaces (1, 3, 5) get separate thresholds, each the integer
        // midpoint of that group's min and max. For bars 2, 6, 2, 2 the threshold is 4, so only
        // the 6 counts as wide; if all are equal, none exceeds the threshold.
        int i7 = (i3 + i4) / 2;
        int i8 = Integer.MAX_VALUE;
        int i9 = 0;
        for (int i10 = i + 1; i10 < i2; i10 += 2) {
            int i11 = iArr[i10];
            if (i11 < i8) {
                i8 = i11;
            }
            if (i11 > i9) {
                i9 = i11;
            }
        }
        int i12 = (i8 + i9) / 2;
        int i13 = 128;
        int i14 = 0;
        // The mask halves before each test, so run 0 sets bit 64 and run 6 sets bit 1. A run sets
        // its bit only when it is strictly wider than its threshold.
        for (int i15 = 0; i15 < 7; i15++) {
            int i16 = (i15 & 1) == 0 ? i7 : i12;
            i13 >>= 1;
            if (iArr[i + i15] > i16) {
                i14 |= i13;
            }
        }
        // The returned index selects both the ENCODINGS entry and its ALPHABET character.
        int i17 = 0;
        while (true) {
            int[] iArr2 = ENCODINGS;
            if (i17 >= iArr2.length) {
                return -1;
            }
            if (iArr2[i17] == i14) {
                return i17;
            }
            i17++;
        }
    }
}
