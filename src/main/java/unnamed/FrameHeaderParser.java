/*
 * Checks whether the bytes at the buffer's position form an audio frame header that agrees with a
 * stream's parameters, and derives the frame's start value into a TimeHolder. validateFrame reads
 * the fields in order, returns false at the first mismatch and ends with a CRC-8 over the header
 * bytes. The buffer position moves past every byte read, also when a check fails.
 */
package unnamed;

public final class FrameHeaderParser {

    public static final class TimeHolder {
        /**
         * Out-parameter written by validateFrame as soon as the coded number is read, even if a
         * later check fails.
         */
        public long time;
    }

    public static boolean validateFrame(ByteBufferHolder data, StreamInfo streamInfo, int frameStartMarker, TimeHolder timeHolder) {
        boolean valid = true;
        int frameStart = data.position;
        long header = data.readUnsignedInt();
        long marker = header >>> 16;
        // The top 16 bits must equal frameStartMarker exactly, so the low bit tested next comes
        // from the caller's marker.
        if (marker != frameStartMarker) {
            return false;
        }
        boolean variableBlockSize = (marker & 1) == 1;
        int sampleRateKey = (int) ((header >> 8) & 15);
        int channelKey = (int) ((header >> 4) & 15);
        int blockSizeKey = (int) ((header >> 12) & 15);
        int bitsPerSampleKey = (int) ((header >> 1) & 7);
        boolean reserved = (header & 1) == 1;
        // Keys 0–7 mean channels − 1, so key 1 needs 2 channels. Keys 8–10 need a stereo stream,
        // and keys 11–15 fail.
        if (!(channelKey <= 7 ? channelKey == streamInfo.channels - 1 : channelKey <= 10 && streamInfo.channels == 2)) {
            return false;
        }
        // Key 0 defers to the stream; key 3 maps to -1.
        if (bitsPerSampleKey != 0 && bitsPerSampleFor(bitsPerSampleKey) != streamInfo.bitsPerSample) {
            return false;
        }
        if (reserved) {
            return false;
        }
        long sampleNumber;
        try {
            sampleNumber = data.readUtf8EncodedLong();
        } catch (NumberFormatException e) {
            return false;
        }
        // With fixed block size the number counts frames, so frame 3 with maxBlockSize 4096 gives
        // 12288. With variable block size it is used as read.
        timeHolder.time = variableBlockSize ? sampleNumber : sampleNumber * streamInfo.maxBlockSize;
        // Keys 6 and 7 read their size bytes here, which must come before any sample-rate bytes
        // read below.
        int blockSize = frameSizeFor(blockSizeKey, data);
        if (blockSize == -1 || blockSize > streamInfo.maxBlockSize) {
            return false;
        }
        if (sampleRateKey != 0) {
            if (sampleRateKey <= 11) {
                if (sampleRateKey != streamInfo.sampleRateCode) {
                    return false;
                }
            } else {
                // Key 12 reads one byte in kHz, so 44 means 44000. Key 13 reads a short in Hz. Key
                // 14 reads tens of Hz, so 4410 means 44100. Key 15 fails.
                int sampleRate = streamInfo.sampleRate;
                if (sampleRateKey == 12) {
                    if (data.readUnsignedByte() * 1000 != sampleRate) {
                        return false;
                    }
                } else {
                    if (sampleRateKey > 14) {
                        return false;
                    }
                    int rate = data.readUnsignedShort();
                    if ((sampleRateKey == 14 ? rate * 10 : rate) != sampleRate) {
                        return false;
                    }
                }
            }
        }
        // The last header byte is the expected checksum, and end is the position just past it.
        int expectedCrc = data.readUnsignedByte();
        int end = data.position;
        byte[] bytes = data.data;
        int crcEnd = end - 1;
        int sdkVersion = Constants2.sdkVersion;
        int crc = 0;
        // CRC-8 over the header bytes, excluding the CRC byte itself
        while (frameStart < crcEnd) {
            crc = Constants2.CRC8_TABLE[crc ^ (bytes[frameStart] & 255)];
            frameStart++;
        }
        if (expectedCrc == crc) {
            return valid;
        }
        return false;
    }

    private static int bitsPerSampleFor(int bitsPerSampleKey) {
        switch (bitsPerSampleKey) {
            case 1:
                return 8;
            case 2:
                return 12;
            case 4:
                return 16;
            case 5:
                return 20;
            case 6:
                return 24;
            case 7:
                return 32;
            default:
                return -1;
        }
    }

    /**
     * Keys 2–5 give 576·2^(k−2), so key 3 is 1152. Keys 8–15 give 256·2^(k−8), so key 9 is 512.
     * Keys 6 and 7 read the size minus one from the buffer. Key 0 gives -1.
     */
    public static int frameSizeFor(int blockSizeKey, ByteBufferHolder data) {
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeKey - 2);
            case 6:
                return data.readUnsignedByte() + 1;
            case 7:
                return data.readUnsignedShort() + 1;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeKey - 8);
            default:
                return -1;
        }
    }
}
