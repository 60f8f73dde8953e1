/*
 * Packs several unrelated roles into two untyped fields, data and delegate, whose runtime types
 * depend on which constructor built the instance. The roles are parallel color and stop arrays for
 * a gradient, a bitmap cache wrapped around an inner ImageEncoder, an upstream Flow paired with
 * EncodeOptions, and a CharCountBinding with a MultiPurposeHolder for reading UPC/EAN extensions.
 * Each method casts the fields to the types it needs, so calling a method on an instance built for
 * another role throws ClassCastException.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;

public final class BarcodeReader implements ImageEncoder, Flow {
    public static final int[] EXTENSION_PATTERN = {1, 1, 2};
    public Object data;
    public final Object delegate;

    public BarcodeReader(Object data, Object delegate) {
        this.data = data;
        this.delegate = delegate;
    }

    /**
     * stops must hold at least as many entries as colors or the loop throws
     * IndexOutOfBoundsException, and a null element fails when unboxed.
     */
    public BarcodeReader(ArrayList<Integer> colors, ArrayList<Float> stops) {
        int size = colors.size();
        this.data = new int[size];
        this.delegate = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.data)[i] = ((Integer) colors.get(i)).intValue();
            ((float[]) this.delegate)[i] = ((Float) stops.get(i)).floatValue();
        }
    }

    public BarcodeReader(int startColor, int endColor) {
        // Two colors sit at the ends of the 0 to 1 range.
        this.data = new int[]{startColor, endColor};
        this.delegate = new float[]{0.0f, 1.0f};
    }

    public BarcodeReader(int startColor, int centerColor, int endColor) {
        // The center color is placed at the midpoint 0.5.
        this.data = new int[]{startColor, centerColor, endColor};
        this.delegate = new float[]{0.0f, 0.5f, 1.0f};
    }

    @Override
    public EncodedOutput getEncodedOutput(Options2 options) {
        return ((ImageEncoder) this.delegate).getEncodedOutput(options);
    }

    @Override
    public boolean encode(Object obj, File file, Options2 options) {
        // obj must be a DecodedResource holding a BitmapDrawable; the bitmap is wrapped with the
        // cache so the inner encoder receives a BitmapSource instead of the drawable.
        Bitmap bitmap = ((BitmapDrawable) ((DecodedResource) obj).get()).getBitmap();
        BitmapCache bitmapCache = (BitmapCache) this.data;
        BitmapSource bitmapSource = new BitmapSource(bitmapCache, bitmap);
        return ((ImageEncoder) this.delegate).encode(bitmapSource, file, options);
    }

    @Override
    public Object a(FrameSource collector, Continuation2 continuation) {
        // Downstream values go through the wrapper, which carries the options, before reaching
        // collector.
        FrameWrapper frameWrapper = new FrameWrapper(collector, (EncodeOptions) this.delegate);
        Object result = ((Flow) this.data).a(frameWrapper, continuation);
        // The suspension marker has to be passed back unchanged so the caller suspends; any other
        // result means collection finished, so Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    public ParsedData decodeUpcEanExtension(int rowNumber, int length, BinaryImage row) throws PreallocatedException {
        // startRange is read below as the guard's start and end offsets: digits begin at
        // startRange[1], and the midpoint of both gives the left result point.
        int[] startRange = UpcEanReaderBase.findGuardPattern(row, length, false, EXTENSION_PATTERN, new int[3]);
        try {
            MultiPurposeHolder multiPurposeHolder = (MultiPurposeHolder) this.delegate;
            return multiPurposeHolder.decodeExtension(rowNumber, row, startRange);
        } catch (NotFoundException e) {
            // Fall back to reading a two-digit extension.
            CharCountBinding charCountBinding = (CharCountBinding) this.data;
            // The buffer and counters are reused across calls, so leftovers from an earlier row
            // must be cleared before decoding.
            StringBuilder decodeRowStringBuffer = (StringBuilder) charCountBinding.helper;
            decodeRowStringBuffer.setLength(0);
            int[] decodeFinishCounters = (int[]) charCountBinding.content;
            decodeFinishCounters[0] = 0;
            decodeFinishCounters[1] = 0;
            decodeFinishCounters[2] = 0;
            decodeFinishCounters[3] = 0;
            int end = row.size;
            int rowOffset = startRange[1];
            int checkParity = 0;
            // The loop stops early if rowOffset reaches the row end, and the length check below
            // then rejects the partial read.
            for (int digitIndex = 0; digitIndex < 2 && rowOffset < end; digitIndex++) {
                int bestMatch = UpcEanReaderBase.decodeDigit(row, decodeFinishCounters, rowOffset, UpcEanReaderBase.digitPatterns);
                // bestMatch % 10 gives the digit character, so a match of 13 appends '3'.
                decodeRowStringBuffer.append((char) ((bestMatch % 10) + 48));
                // Adding the four counter widths moves rowOffset past the digit just read.
                for (int counter : decodeFinishCounters) {
                    rowOffset += counter;
                }
                if (bestMatch >= 10) {
                    // The first digit sets bit 1 and the second sets bit 0, so a match of 10 or
                    // more on only the second digit gives checkParity 1.
                    checkParity |= 1 << (1 - digitIndex);
                }
                if (digitIndex != 1) {
                    // Between the two digits the offset skips the next dark run and lands on the
                    // first light position after it.
                    rowOffset = row.nextUnset(row.nextSet(rowOffset));
                }
            }
            if (decodeRowStringBuffer.length() != 2) {
                throw PreallocatedException.getInstance();
            }
            // The value mod 4 must equal the parity bits: for "13", 13 % 4 is 1, so only the
            // second digit may come from the 10-or-more range.
            if (Integer.parseInt(decodeRowStringBuffer.toString()) % 4 != checkParity) {
                throw PreallocatedException.getInstance();
            }
            String result = decodeRowStringBuffer.toString();
            EnumMap<ExtraKey, Object> extras;
            if (result.length() != 2) {
                extras = null;
            } else {
                extras = new EnumMap<ExtraKey, Object>(ExtraKey.class);
                // The issue number is the numeric value, so "07" is stored as 7.
                extras.put(ExtraKey.ISSUE_NUMBER, Integer.valueOf(result));
            }
            // The right point is placed at rowOffset, just past the last digit read.
            float left = (startRange[0] + startRange[1]) / 2.0f;
            ParsedPart[] resultPoints = {
                new ParsedPart(left, rowNumber),
                new ParsedPart(rowOffset, rowNumber)
            };
            ParsedData parsedData = new ParsedData(result, null, resultPoints, BarcodeFormat.UPC_EAN_EXTENSION);
            if (extras != null) {
                parsedData.addExtras(extras);
            }
            return parsedData;
        }
    }

    /**
     * This constructor sets up the extension-reading role used by decodeUpcEanExtension.
     */
    public BarcodeReader() {
        this.data = new CharCountBinding();
        this.delegate = new MultiPurposeHolder();
    }
}
