/*
 * Reads UPC-A barcodes by running the EAN-13 reader and converting each full result: the text must
 * start with '0', which is dropped, and parts and extras carry over under the UPC_A format.
 * decodeMiddle is forwarded unchanged, so its digits are not converted.
 */
package unnamed;

import java.util.Map;

public final class UpcAReader extends UpcEanReaderBase {
    public final EAN13Reader ean13Reader = new EAN13Reader();

    public static ParsedData convertToUpcA(ParsedData result) throws CachedControlFlowException {
        String text = result.name;
        // Any other leading digit is an EAN-13 code with no UPC-A form and is rejected; e.g.
        // "0123456789012" becomes "123456789012".
        if (text.charAt(0) != '0') {
            throw CachedControlFlowException.getInstance();
        }
        ParsedData upcaResult = new ParsedData(text.substring(1), null, result.parts, BarcodeFormat.UPC_A);
        Map<ExtraKey, Object> extras = result.extras;
        // Extras are copied only when the source result has them.
        if (extras != null) {
            upcaResult.addExtras(extras);
        }
        return upcaResult;
    }

    @Override
    public final ParsedData decode(BinaryBitmap image, Map<DecodeHint, ?> hints) throws PreallocatedException, CachedControlFlowException {
        return convertToUpcA(ean13Reader.decode(image, hints));
    }

    @Override
    public final ParsedData decodeRow(int rowNumber, BinaryImage row, Map<DecodeHint, ?> hints) throws PreallocatedException, CachedControlFlowException, ChecksumException {
        return convertToUpcA(ean13Reader.decodeRow(rowNumber, row, hints));
    }

    @Override
    public final int decodeMiddle(BinaryImage row, int[] startRange, StringBuilder resultString) throws PreallocatedException {
        return ean13Reader.decodeMiddle(row, startRange, resultString);
    }

    @Override
    public final ParsedData decodeRowWithStart(int rowNumber, BinaryImage row, int[] startGuardRange, Map<DecodeHint, ?> hints) throws PreallocatedException, CachedControlFlowException, ChecksumException {
        // Same conversion, but the caller supplies the start guard range found earlier.
        return convertToUpcA(ean13Reader.decodeRow(rowNumber, row, startGuardRange, hints));
    }

    @Override
    public final BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_A;
    }
}
