/*
 * Parses an AVC decoder configuration record from a ByteBufferHolder into an immutable
 * AvcDecoderConfig holding the parameter-set NAL units and the stream properties. parse reads the
 * header, then copies each sequence parameter set (SPS) and then each picture parameter set (PPS)
 * into its own array, prefixed with a 4-byte start code. When the record has at least one SPS,
 * parse derives dimensions, bit depths, aspect ratio and a codecs string from the first one.
 * Reading past the end of the buffer surfaces as MalformedContentException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AvcDecoderConfig {
    /**
     * Sequence parameter sets in stream order, followed by picture parameter sets, each prefixed
     * with ContinuationBuilder.NAL_START_CODE; index 0 is the first SPS whenever the record has
     * one.
     */
    public final List<byte[]> nalUnits;
    public final int nalLengthSize;
    public final int width;
    public final int height;
    public final int displayWidth;
    public final int displayHeight;
    public final int chromaFormat;
    public final int bitDepthLuma;
    public final int bitDepthChroma;
    public final float pixelAspectRatio;
    /**
     * Codecs string of the form avc1 plus three hex bytes, or null when the record has no SPS.
     */
    public final String codecs;

    public AvcDecoderConfig(ArrayList nalUnits, int nalLengthSize, int width, int height, int displayWidth, int displayHeight, int chromaFormat, int bitDepthLuma, int bitDepthChroma, float pixelAspectRatio, String codecs) {
        this.nalUnits = nalUnits;
        this.nalLengthSize = nalLengthSize;
        this.width = width;
        this.height = height;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.chromaFormat = chromaFormat;
        this.bitDepthLuma = bitDepthLuma;
        this.bitDepthChroma = bitDepthChroma;
        this.pixelAspectRatio = pixelAspectRatio;
        this.codecs = codecs;
    }

    public static AvcDecoderConfig parse(ByteBufferHolder data) throws MalformedContentException {
        try {
            // Skips the first four header bytes, which this parser does not use.
            data.skip(4);
            // The low two bits hold the NAL length field size minus one, so a byte of 0xFF gives 3
            // + 1 = 4 bytes.
            int nalLengthSize = (data.readUnsignedByte() & 3) + 1;
            // A size of 3 throws IllegalStateException, which escapes the catch below because only
            // ArrayIndexOutOfBoundsException is converted.
            if (nalLengthSize == 3) {
                throw new IllegalStateException();
            } else {
                ArrayList nalUnits = new ArrayList();
                // Only the low five bits count SPS entries, so a byte of 0xE1 gives 1.
                int numSequenceParameterSets = data.readUnsignedByte() & 0x1f;

                int offset;
                byte[] buffer;
                int i;
                for (offset = 0; offset < numSequenceParameterSets; ++offset) {
                    i = data.readUnsignedShort();
                    // Each entry is a 16-bit length followed by that many bytes; the position is
                    // saved before skip so the payload can be copied out of the backing array
                    // data.data.
                    int spsOffset = data.position;
                    data.skip(i);
                    byte[] globalWithNalStart = data.data;
                    buffer = new byte[i + 4];
                    System.arraycopy(ContinuationBuilder.NAL_START_CODE, 0, buffer, 0, 4);
                    System.arraycopy(globalWithNalStart, spsOffset, buffer, 4, i);
                    nalUnits.add(buffer);
                }

                // The PPS count uses the whole byte, unlike the masked SPS count.
                offset = data.readUnsignedByte();

                for (i = 0; i < offset; ++i) {
                    int ppsLength = data.readUnsignedShort();
                    int ppsOffset = data.position;
                    data.skip(ppsLength);
                    byte[] ppsWithNalStart = data.data;
                    buffer = new byte[ppsLength + 4];
                    System.arraycopy(ContinuationBuilder.NAL_START_CODE, 0, buffer, 0, 4);
                    System.arraycopy(ppsWithNalStart, ppsOffset, buffer, 4, ppsLength);
                    nalUnits.add(buffer);
                }

                // These defaults (-1, aspect ratio 1.0, null codecs) reach the result unchanged
                // when the record has no SPS.
                int width = -1;
                int height = -1;
                int displayWidth = -1;
                int displayHeight = -1;
                int chromaFormat = -1;
                int bitDepthLuma = -1;
                int bitDepthChroma = -1;
                float pixelAspectRatio = 1.0F;
                String codecs = null;
                if (numSequenceParameterSets > 0) {
                    byte[] spsWithNalStart = (byte[]) nalUnits.get(0);
                    byte[] sps = (byte[]) nalUnits.get(0);
                    SpsParser.SpsInfo spsInfo = SpsParser.parse(nalLengthSize, spsWithNalStart.length, sps);
                    width = spsInfo.width;
                    height = spsInfo.height;
                    displayWidth = spsInfo.displayWidthRaw + 8;
                    displayHeight = spsInfo.displayHeightRaw + 8;
                    chromaFormat = spsInfo.chromaFormat;
                    bitDepthLuma = spsInfo.bitDepthLuma;
                    bitDepthChroma = spsInfo.bitDepthChroma;
                    pixelAspectRatio = spsInfo.pixelAspectRatio;
                    // For example, profile 100, constraint flags 0 and level 31 give
                    // "avc1.64001F".
                    codecs = String.format("avc1.%02X%02X%02X", spsInfo.profileIdc, spsInfo.constraintFlags, spsInfo.levelIdc);
                }

                return new AvcDecoderConfig(nalUnits, nalLengthSize, width, height, displayWidth, displayHeight, chromaFormat, bitDepthLuma, bitDepthChroma, pixelAspectRatio, codecs);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw MalformedContentException.withCause(e, "Error parsing AVC config");
        }
    }
}
