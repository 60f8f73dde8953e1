/*
 * Reads big-endian integers and 33-bit timestamps from raw stream bytes. Missing or malformed
 * timestamps give TIME_UNSET. writeHeader resets the buffer, marks a pending seek and rewinds the
 * input to position 0.
 */
package unnamed;

public final class TsTimestampReader {

    /**
     * Equals Long.MIN_VALUE + 1 and marks unknown times, including the initial positionUs,
     * durationUs and lastPositionUs.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    public final PtsTimestampAdjuster timeline;
    public final ByteBufferHolder buffer;
    public boolean hasSeekTable;
    public boolean hasPendingSeek;
    public long positionUs;
    public long durationUs;
    public long lastPositionUs;
    public boolean released;

    public TsTimestampReader() {
        timeline = new PtsTimestampAdjuster(0L);
        positionUs = TIME_UNSET;
        durationUs = TIME_UNSET;
        lastPositionUs = TIME_UNSET;
        buffer = new ByteBufferHolder();
    }

    public final void writeHeader(StreamInput streamInput) {
        byte[] header = AppConstants.EMPTY_BYTE_ARRAY;
        ByteBufferHolder byteBufferHolder = buffer;
        byteBufferHolder.getClass();
        byteBufferHolder.reset(header.length, header);
        hasPendingSeek = true;
        // Rewinds the input to the start alongside the buffer reset.
        streamInput.position = 0;
    }

    public static int readBigEndianInt(int offset, byte[] buffer) {
        // Masking each byte with 255 prevents sign extension. For example, bytes 0x12 0x34 0x56
        // 0x78 give 0x12345678.
        return (buffer[offset] & 255) << 24 |
               (buffer[offset + 1] & 255) << 16 |
               (buffer[offset + 2] & 255) << 8 |
               (buffer[offset + 3] & 255);
    }

    public static long parseTimestamp(ByteBufferHolder buffer) {
        int startPos = buffer.position;

        // Fewer than nine bytes left means no timestamp can be read.
        if (buffer.bytesLeft() < 9) {
            return TIME_UNSET;
        }

        byte[] tsPacket = new byte[9];
        buffer.readBytes(0, tsPacket.length, tsPacket);
        // Restores the start position, so reading the timestamp does not consume any bytes.
        buffer.setPosition(startPos);

        // These fixed marker bits must all match; any mismatch means the bytes do not hold a
        // timestamp.
        if ((tsPacket[0] & 0xC4) != 0x44 ||
            (tsPacket[2] & 0x04) != 0x04 ||
            (tsPacket[4] & 0x04) != 0x04 ||
            (tsPacket[5] & 0x01) != 0x01 ||
            (tsPacket[8] & 0x03) != 0x03) {
            return TIME_UNSET;
        }

        // Joins 3 + 2 + 8 + 5 + 2 + 8 + 5 = 33 bits, split by the marker bits, into one value from
        // 0 to 2^33 - 1.
        return ((tsPacket[0] & 0x38L) >> 3) << 30 |
               (tsPacket[0] & 3L) << 28 |
               (tsPacket[1] & 255L) << 20 |
               ((tsPacket[2] & 0xF8L) >> 3) << 15 |
               (tsPacket[2] & 3L) << 13 |
               (tsPacket[3] & 255L) << 5 |
               (tsPacket[4] & 0xF8L) >> 3;
    }
}
