/*
 * Rebuilds Ogg packets from the pages of a StreamInput, appending each packet's bytes to one
 * reusable buffer. readPacket loads page headers through pageHeader and uses sumLacingValues to
 * measure how much of the current page one packet takes. currentSegment and packetEnded carry
 * progress between calls, so calls must follow each other on the same stream.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPacketReader {
    public boolean packetEnded;
    public int segmentIndex;
    /**
     * 65025 is 255 segments of 255 bytes, the most one page can carry.
     */
    public final ByteBufferHolder packetBuffer = new ByteBufferHolder(new byte[65025], 0);
    public final OggPageReader pageHeader = new OggPageReader();
    public int currentSegment = -1;

    public final int sumLacingValues(int startSegment) {
        this.segmentIndex = 0;
        int total = 0;
        int lacingValue;
        do {
            int index = this.segmentIndex;
            OggPageReader oggPageReader = this.pageHeader;
            if (startSegment + index >= oggPageReader.pageSegmentCount) {
                break;
            }
            int[] laceValues = oggPageReader.laceValues;
            this.segmentIndex = index + 1;
            lacingValue = laceValues[startSegment + index];
            total += lacingValue;
        } while (lacingValue == 255);
        return total;
    }

    public final boolean readPacket(StreamInput streamInput) throws IOException {
        Preconditions2.checkArgument(streamInput != null);
        // The buffer is cleared only after a finished packet, so a packet split across pages keeps
        // growing over several loop passes.
        if (this.packetEnded) {
            this.packetEnded = false;
            this.packetBuffer.reset(0);
        }
        while (!this.packetEnded) {
            int segment = this.currentSegment;
            OggPageReader oggPageReader = this.pageHeader;
            if (segment < 0) {
                if (oggPageReader.skipToPage(streamInput, -1L) && oggPageReader.readPageHeader(streamInput, true)) {
                    int bytesToSkip = oggPageReader.headerSize;
                    int headerType = oggPageReader.headerType;
                    boolean continued = (headerType & 1) == 1;
                    ByteBufferHolder byteBufferHolder = this.packetBuffer;
                    // A continued page met with an empty buffer means reading joined mid-packet,
                    // so those leading bytes are skipped along with the header.
                    if (!continued || byteBufferHolder.position != 0) {
                        segment = 0;
                    } else {
                        bytesToSkip += sumLacingValues(0);
                        segment = this.segmentIndex;
                    }
                    try {
                        streamInput.skipFully(bytesToSkip);
                        this.currentSegment = segment;
                    } catch (EOFException e) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            int packetSize = sumLacingValues(this.currentSegment);
            int nextSegment = this.currentSegment + this.segmentIndex;
            if (packetSize > 0) {
                ByteBufferHolder buffer = this.packetBuffer;
                buffer.ensureCapacity(buffer.position + packetSize);
                try {
                    streamInput.readFully(buffer.data, buffer.position, packetSize, false);
                } catch (EOFException e) {
                    return false;
                }
                buffer.setPosition(buffer.position + packetSize);
                this.packetEnded = oggPageReader.laceValues[nextSegment - 1] != 255;
            }
            // At the end of the segment table, -1 makes the next pass load a new page.
            if (nextSegment == oggPageReader.pageSegmentCount) {
                nextSegment = -1;
            }
            this.currentSegment = nextSegment;
        }
        return true;
    }
}
