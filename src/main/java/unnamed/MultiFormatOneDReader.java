/*
 * Decodes one row of a barcode image by trying a list of UPC/EAN readers in order, with the list
 * picked once in the constructor from the POSSIBLE_FORMATS hint. The start guard is found once and
 * shared by every reader, and the first reader that succeeds wins.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatOneDReader extends OneDReader {
    public static final UpcEanReaderBase[] EMPTY_READERS = new UpcEanReaderBase[0];
    public final UpcEanReaderBase[] readers;

    public MultiFormatOneDReader(Map<DecodeHint, ?> map) {
        Collection collection = map != null ? (Collection) map.get(DecodeHint.POSSIBLE_FORMATS) : null;
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            // EAN-13 decoding also yields UPC-A codes through the leading-zero conversion in
            // decodeRow, so a UPC-A reader is added only when EAN-13 is not requested.
            if (collection.contains(BarcodeFormat.EAN_13)) {
                arrayList.add(new EAN13Reader());
            } else if (collection.contains(BarcodeFormat.UPC_A)) {
                arrayList.add(new UpcAReader());
            }
            if (collection.contains(BarcodeFormat.EAN_8)) {
                arrayList.add(new EanUpcEReader(0));
            }
            if (collection.contains(BarcodeFormat.UPC_E)) {
                arrayList.add(new EanUpcEReader(1));
            }
        }
        // With no hint, or a hint naming none of these four formats, the reader falls back to
        // EAN-13 plus both EanUpcEReader modes.
        if (arrayList.isEmpty()) {
            arrayList.add(new EAN13Reader());
            arrayList.add(new EanUpcEReader(0));
            arrayList.add(new EanUpcEReader(1));
        }
        this.readers = (UpcEanReaderBase[]) arrayList.toArray(EMPTY_READERS);
    }

    @Override
    public final ParsedData decodeRow(int i, BinaryImage binaryImage, Map<DecodeHint, ?> map) throws PreallocatedException {
        int[] startGuard = UpcEanReaderBase.findStartGuard(binaryImage);
        for (UpcEanReaderBase upcEanReaderBase : this.readers) {
            try {
                // A reader that finds nothing throws NotFoundException, and the next reader is
                // tried; other exceptions escape.
                ParsedData result = upcEanReaderBase.decodeRowWithStart(i, binaryImage, startGuard, map);
                // An EAN-13 result with a leading '0' is reported as UPC-A by dropping that digit,
                // so "0012345678905" becomes "012345678905". This happens when UPC-A is allowed or
                // there is no formats hint, and extras are carried over.
                boolean z = result.owner == BarcodeFormat.EAN_13 && result.name.charAt(0) == '0';
                Collection formats = map == null ? null : (Collection) map.get(DecodeHint.POSSIBLE_FORMATS);
                if (formats == null || formats.contains(BarcodeFormat.UPC_A)) {
                    if (z) {
                        ParsedData parsedData = new ParsedData(result.name.substring(1), result.data, result.parts, BarcodeFormat.UPC_A);
                        parsedData.addExtras(result.extras);
                        return parsedData;
                    }
                }
                return result;
            } catch (NotFoundException unused) {
            }
        }
        // Reached only when every reader failed.
        throw PreallocatedException.getInstance();
    }

    @Override
    public final void reset() {
        for (UpcEanReaderBase upcEanReaderBase : this.readers) {
            upcEanReaderBase.getClass();
        }
    }
}
