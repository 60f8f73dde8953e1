/*
 * One-dimensional barcode reader that tries a list of format-specific readers on a row and returns
 * the first result. The constructor builds that list once from the decode hints. decodeRow and
 * reset then walk the list in the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader extends OneDReader {
    public final OneDReader[] readers;
    public static final OneDReader[] EMPTY_READERS = new OneDReader[0];

    public MultiFormatBarcodeReader(Map<DecodeHintType, ?> hints) {
        boolean useCode39CheckDigit = false;
        // A null hints map, or one without POSSIBLE_FORMATS, leaves possibleFormats null. Any
        // non-null ASSUME_CODE_39_CHECK_DIGIT value turns the check digit on, whatever that value
        // is.
        Collection possibleFormats = hints == null ? null : (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        if ((hints == null ? null : hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT)) != null) {
            useCode39CheckDigit = true;
        }
        ArrayList arrayList = new ArrayList();
        if (possibleFormats != null) {
            // Any of the four UPC/EAN formats adds a single MultiFormatUPCEANReader, which
            // receives the whole hints map.
            if (possibleFormats.contains(BarcodeFormat.EAN_13) || possibleFormats.contains(BarcodeFormat.UPC_A) || possibleFormats.contains(BarcodeFormat.EAN_8) || possibleFormats.contains(BarcodeFormat.UPC_E)) {
                arrayList.add(new MultiFormatUPCEANReader(hints));
            }
            if (possibleFormats.contains(BarcodeFormat.CODE_39)) {
                arrayList.add(new Code39Reader(useCode39CheckDigit));
            }
            if (possibleFormats.contains(BarcodeFormat.CODE_93)) {
                arrayList.add(new Code93Reader());
            }
            if (possibleFormats.contains(BarcodeFormat.CODE_128)) {
                arrayList.add(new Code128Reader());
            }
            if (possibleFormats.contains(BarcodeFormat.ITF)) {
                arrayList.add(new ITFReader());
            }
            if (possibleFormats.contains(BarcodeFormat.CODABAR)) {
                arrayList.add(new CodaBarReader());
            }
            if (possibleFormats.contains(BarcodeFormat.RSS_14)) {
                arrayList.add(new RSS14Reader());
            }
            if (possibleFormats.contains(BarcodeFormat.RSS_EXPANDED)) {
                arrayList.add(new RSSExpandedReader());
            }
        }
        // When no format was requested, or none of the requested ones matched, every reader is
        // used. In that case Code 39 ignores the check-digit hint and Codabar is tried before Code
        // 93.
        if (arrayList.isEmpty()) {
            arrayList.add(new MultiFormatUPCEANReader(hints));
            arrayList.add(new Code39Reader(false));
            arrayList.add(new CodaBarReader());
            arrayList.add(new Code93Reader());
            arrayList.add(new Code128Reader());
            arrayList.add(new ITFReader());
            arrayList.add(new RSS14Reader());
            arrayList.add(new RSSExpandedReader());
        }
        // The order in readers is the order they are tried, so an earlier reader wins when several
        // could decode the same row.
        this.readers = (OneDReader[]) arrayList.toArray(EMPTY_READERS);
    }

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException {
        // A ReaderException from one reader only moves on to the next. NotFoundException is thrown
        // once all have failed, and other exceptions propagate unchanged.
        for (OneDReader reader : this.readers) {
            try {
                return reader.decodeRow(rowNumber, row, hints);
            } catch (ReaderException ignored) {
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public void reset() {
        for (OneDReader reader : this.readers) {
            reader.reset();
        }
    }
}
