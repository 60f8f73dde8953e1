/*
 * Builds a GS1 element string for identifier 392 from a binary image. A size below 48 throws the
 * shared preallocated exception. Otherwise it writes the compressed GTIN from position 8, then
 * "(392", a 2-bit value and ")", then the general-purpose field.
 */
package unnamed;

public final class Gs1Ai392Decoder extends AbstractDecoder {
    public Gs1Ai392Decoder(BinaryImage binaryImage) {
        super(binaryImage);
    }

    @Override
    public final String parseInformation() throws PreallocatedException, CachedControlFlowException {
        if (((BinaryImage) information).size < 48) {
            throw PreallocatedException.getInstance();
        } else {
            StringBuilder builder = new StringBuilder();
            encodeCompressedGtin(builder, 8);
            FieldDecoder fieldDecoder = (FieldDecoder) this.generalFieldDecoder;
            // The 2-bit value at position 48 becomes the fourth digit, so 2 gives "(3922)". Field
            // decoding then starts at position 50.
            int value = FieldDecoder.extractNumericValue(48, 2, (BinaryImage) fieldDecoder.information);
            return builder.append("(392").append(value).append(')')
                    .append(fieldDecoder.decodeGeneralPurposeField(50, null).newString).toString();
        }
    }
}
