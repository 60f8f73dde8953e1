/*
 * Tries a list of barcode readers in order on one image and returns the first result. decode
 * rebuilds that list from the hint map through setHints on every call. decodeInternal walks the
 * list once on the image as given and, when ALSO_INVERTED is set, once more on the inverted black
 * matrix. A reader's ReaderException just moves on to the next reader; if none succeeds, or the
 * thread is interrupted, PreallocatedException is thrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatBarcodeReader2 implements BarcodeReader2 {
    /**
     * Empty array used only to type the toArray call in setHints.
     */
    public static final BarcodeReader2[] READERS = new BarcodeReader2[0];
    public Map<DecodeHint, ?> hints;
    public BarcodeReader2[] readers;

    @Override
    public final Result decode(BinaryBitmap binaryBitmap, Map<DecodeHint, ?> map) throws PreallocatedException {
        setHints(map);
        return decodeInternal(binaryBitmap);
    }

    public final Result decodeInternal(BinaryBitmap binaryBitmap) throws PreallocatedException {
        BarcodeReader2[] readerArr = this.readers;
        // With readers never set, no reader runs and the method goes straight to the exception.
        if (readerArr != null) {
            for (BarcodeReader2 reader : readerArr) {
                // Interruption is checked before each reader, so a cancelled scan stops between
                // readers, not within one.
                if (Thread.currentThread().isInterrupted()) {
                    throw PreallocatedException.getInstance();
                }
                try {
                    return reader.decode(binaryBitmap, this.hints);
                } catch (ReaderException unused) {
                }
            }
            Map<DecodeHint, ?> map = this.hints;
            if (map != null && map.containsKey(DecodeHint.ALSO_INVERTED)) {
                // Every int of the black matrix's bits is flipped in place, so dark and light swap
                // for the second pass.
                BitMatrix blackMatrix = binaryBitmap.getBlackMatrix();
                int[] iArr = blackMatrix.bits;
                int w = iArr.length;
                for (int x = 0; x < w; x++) {
                    iArr[x] = ~iArr[x];
                }
                for (BarcodeReader2 reader2 : this.readers) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw PreallocatedException.getInstance();
                    }
                    try {
                        return reader2.decode(binaryBitmap, this.hints);
                    } catch (ReaderException unused2) {
                    }
                }
            }
        }
        throw PreallocatedException.getInstance();
    }

    public final void setHints(Map<DecodeHint, ?> map) {
        Collection<BarcodeFormat> collection;
        boolean z;
        this.hints = map;
        boolean z2 = map != null && map.containsKey(DecodeHint.TRY_HARDER);
        if (map == null) {
            collection = null;
        } else {
            collection = (Collection) map.get(DecodeHint.POSSIBLE_FORMATS);
        }
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            // True when any UPC, EAN, Codabar, Code 39/93/128, ITF or RSS format is requested;
            // only then is the reader built from the hints map added.
            if (collection.contains(BarcodeFormat.UPC_A) || collection.contains(BarcodeFormat.UPC_E) || collection.contains(BarcodeFormat.EAN_13) || collection.contains(BarcodeFormat.EAN_8) || collection.contains(BarcodeFormat.CODABAR) || collection.contains(BarcodeFormat.CODE_39) || collection.contains(BarcodeFormat.CODE_93) || collection.contains(BarcodeFormat.CODE_128) || collection.contains(BarcodeFormat.ITF) || collection.contains(BarcodeFormat.RSS_14) || collection.contains(BarcodeFormat.RSS_EXPANDED)) {
                z = true;
            } else {
                z = false;
            }
            // Example: QR_CODE and EAN_13 give the hints-map reader and then the QR Code reader;
            // with TRY_HARDER, QR Code comes first.
            if (z && !z2) {
                arrayList.add(new MultiFormatBarcodeReader(map));
            }
            if (collection.contains(BarcodeFormat.QR_CODE)) {
                arrayList.add(new QRCodeReader());
            }
            if (collection.contains(BarcodeFormat.DATA_MATRIX)) {
                arrayList.add(new DataMatrixReader());
            }
            if (collection.contains(BarcodeFormat.AZTEC)) {
                arrayList.add(new AztecReader());
            }
            if (collection.contains(BarcodeFormat.PDF_417)) {
                arrayList.add(new PDF417Reader());
            }
            if (collection.contains(BarcodeFormat.MAXICODE)) {
                arrayList.add(new MaxiCodeReader());
            }
            if (z && z2) {
                arrayList.add(new MultiFormatBarcodeReader(map));
            }
        }
        // An absent or empty format set, or one naming none of these formats, gives six readers:
        // the hints-map reader, QR Code, Data Matrix, Aztec, PDF417 and MaxiCode, with the
        // hints-map reader last under TRY_HARDER.
        if (arrayList.isEmpty()) {
            if (!z2) {
                arrayList.add(new MultiFormatBarcodeReader(map));
            }
            arrayList.add(new QRCodeReader());
            arrayList.add(new DataMatrixReader());
            arrayList.add(new AztecReader());
            arrayList.add(new PDF417Reader());
            arrayList.add(new MaxiCodeReader());
            if (z2) {
                arrayList.add(new MultiFormatBarcodeReader(map));
            }
        }
        this.readers = (BarcodeReader2[]) arrayList.toArray(READERS);
    }

    @Override
    public final void reset() {
        BarcodeReader2[] readerArr = this.readers;
        if (readerArr != null) {
            for (BarcodeReader2 reader : readerArr) {
                reader.reset();
            }
        }
    }
}
