/*
 * Reads Ogg page headers from a StreamInput by peeking, so a header read does not advance the
 * stream position. readPageHeader fills the public fields from the fixed 27-byte header and the
 * lace table that follows. skipToPage moves forward until the capture pattern sits at the read
 * position. Both share the scratch buffer, so calls must not overlap.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPageReader 
{
    public int headerType;
    public long granulePosition;
    public int pageSegmentCount;
    public int headerSize;
    public int payloadSize;
    public final int[] laceValues = new int[255];
    public final ByteBufferHolder scratch = new ByteBufferHolder(255);

    public final boolean readPageHeader(StreamInput extractorInput, boolean z) throws IOException
    {
        boolean d;
        // Fields are cleared first, so a call that fails before the fixed header is parsed leaves
        // them all zero.
        this.headerType = 0;
        this.granulePosition = 0L;
        this.pageSegmentCount = 0;
        this.headerSize = 0;
        this.payloadSize = 0;
        ByteBufferHolder ByteBufferHolder2 = this.scratch;
        ByteBufferHolder2.reset(27);
        byte[] bArr = ByteBufferHolder2.data;
        try {
            // With z true, end of input and an unsupported revision both give false; with z false
            // they throw EOFException and MalformedContentException. A missing capture pattern
            // gives false either way.
            d = extractorInput.peekFully(bArr, 0, 27, z);
        } catch (EOFException e) {
            if (!z) {
                throw e;
            }
            d = false;
        }
        // 1332176723 is the "OggS" capture pattern
        if (d && (ByteBufferHolder2.readUnsignedInt() == 1332176723)) {
            int u = ByteBufferHolder2.readUnsignedByte();
            if (u == 0) {
                this.headerType = ByteBufferHolder2.readUnsignedByte();
                this.granulePosition = ByteBufferHolder2.readLittleEndianLong();
                ByteBufferHolder2.readLittleEndianUnsignedInt();
                ByteBufferHolder2.readLittleEndianUnsignedInt();
                ByteBufferHolder2.readLittleEndianUnsignedInt();
                int u2 = ByteBufferHolder2.readUnsignedByte();
                this.pageSegmentCount = u2;
                // Example: 3 segments with lace values 255, 255 and 10 give headerSize 30 and
                // payloadSize 520.
                this.headerSize = u2 + 27;
                ByteBufferHolder2.reset(u2);
                byte[] bArr2 = ByteBufferHolder2.data;
                int i = this.pageSegmentCount;
                boolean d2;
                try {
                    d2 = extractorInput.peekFully(bArr2, 0, i, z);
                } catch (EOFException e2) {
                    if (!z) {
                        throw e2;
                    }
                    d2 = false;
                }
                if (!d2) {
                    return false;
                }
                for (int i2 = 0; i2 < this.pageSegmentCount; i2++) {
                    int u3 = ByteBufferHolder2.readUnsignedByte();
                    this.laceValues[i2] = u3;
                    this.payloadSize = u3 + this.payloadSize;
                }
                return true;
            }
            if (!z) {
                throw MalformedContentException.withoutCause("unsupported bit stream revision");
            }
        }
        return false;
    }

    public final boolean skipToPage(StreamInput extractorInput, long j) throws IOException
    {
        // The caller must have no peeked bytes pending, so peeking starts at the read position.
        Preconditions2.checkArgument(extractorInput.position == extractorInput.getPeekPosition());
        ByteBufferHolder ByteBufferHolder2 = this.scratch;
        ByteBufferHolder2.reset(4);
        // A limit of -1 means no limit. Otherwise scanning stops once fewer than four bytes remain
        // before the limit, for example at position 96 with limit 100.
        while (j == -1 || extractorInput.position + 4 < j) {
            byte[] bArr = ByteBufferHolder2.data;
            boolean z = false;
            try {
                z = extractorInput.peekFully(bArr, 0, 4, true);
            } catch (EOFException unused) {
            }
            if (!z) {
                break;
            }
            ByteBufferHolder2.setPosition(0);
            if ((ByteBufferHolder2.readUnsignedInt() == 1332176723)) {
                // Resetting the peek offset leaves the found pattern as the next bytes to read.
                extractorInput.peekBufferPosition = 0;
                return true;
            }
            extractorInput.skipFully(1);
        }
        // When no page is found, input up to the limit, or to the end when unbounded, is skipped
        // one byte at a time before returning false.
        while ((j == -1 || extractorInput.position < j) && extractorInput.skip(1) != -1) {
        }
        return false;
    }
}
