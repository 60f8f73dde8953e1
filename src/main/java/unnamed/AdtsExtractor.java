/*
 * Detects and reads a framed audio stream. sniff skips leading tag blocks and then looks for four
 * back-to-back frames that begin with one of two sync values. read copies the input in chunks of
 * up to 16384 bytes into an Ac4Reader, which does the frame parsing. init registers that reader's
 * tracks with the output sink, and seek resets the reader and the once-per-stream packetStarted
 * call.
 */
package unnamed;

import java.io.IOException;

public final class AdtsExtractor implements StreamExtractor {
    public final Ac4Reader payloadReader = new Ac4Reader(null);
    public final ByteBufferHolder scratch = new ByteBufferHolder(16384);
    public boolean headerSent;

    @Override
    public final int read(InputSource extractorInput, SeekPosition seekPosition) throws IOException {
        ByteBufferHolder zKVar = this.scratch;
        // Returning -1 passes end of input on to the caller; 0 asks for another call.
        int read = ((StreamInput) extractorInput).read(zKVar.data, 0, 16384);
        if (read == -1) {
            return -1;
        }
        zKVar.setPosition(0);
        zKVar.setLimit(read);
        boolean z = this.headerSent;
        Ac4Reader bcVar = this.payloadReader;
        // packetStarted runs once per stream, on the first read after construction or after a
        // seek.
        if (!z) {
            bcVar.packetStarted(4, 0L);
            this.headerSent = true;
        }
        bcVar.consume(zKVar);
        return 0;
    }

    @Override
    public final boolean sniff(InputSource extractorInput) throws IOException {
        StreamInput dVar = (StreamInput) extractorInput;
        ByteBufferHolder zKVar = new ByteBufferHolder(10);
        int i = 0;
        // Skip any leading ID3 tags.
        while (true) {
            dVar.peekFully(zKVar.data, 0, 10, false);
            zKVar.setPosition(0);
            // The loop ends at the first 10-byte block whose first three bytes are not the tag
            // marker; each tag adds its 10-byte header plus its synch-safe body size to i.
            if (zKVar.readUnsignedInt24() != 4801587) {
                break;
            }
            zKVar.skipBytes(3);
            int t = zKVar.readSynchSafeInt();
            i += 10 + t;
            dVar.advancePeekPosition(t, false);
        }
        // Peeking restarts at the first byte after the tags, and i3 records where the current sync
        // attempt began.
        dVar.peekPosition = 0;
        dVar.advancePeekPosition(i, false);
        int i2 = 0;
        int i3 = i;
        // Look for four consecutive sync frames.
        while (true) {
            int i4 = 7;
            dVar.peekFully(zKVar.data, 0, 7, false);
            zKVar.setPosition(0);
            int z = zKVar.readUnsignedShort();
            if (z == 44096 || z == 44097) {
                i2++;
                if (i2 >= 4) {
                    return true;
                }
                byte[] bArr = zKVar.data;
                int i5;
                if (bArr.length < 7) {
                    i5 = -1;
                } else {
                    // Frame size is bytes 2-3, plus a 4-byte header; if those bytes are 65535,
                    // bytes 4-6 hold the size and the header is 7. The second sync value adds 2
                    // more. Example: sync 44096 and size 256 give 260, so 253 more bytes are
                    // skipped after the 7 already peeked.
                    int i6 = ((bArr[2] & 255) << 8) | (bArr[3] & 255);
                    if (i6 == 65535) {
                        i6 = ((bArr[4] & 255) << 16) | ((bArr[5] & 255) << 8) | (bArr[6] & 255);
                    } else {
                        i4 = 4;
                    }
                    if (z == 44097) {
                        i4 += 2;
                    }
                    i5 = i6 + i4;
                }
                if (i5 == -1) {
                    return false;
                }
                dVar.advancePeekPosition(i5 - 7, false);
            } else {
                // When there is no sync, the scan restarts one byte further on and the frame count
                // is cleared. It gives up after 8192 bytes past the tags.
                dVar.peekPosition = 0;
                i3++;
                if (i3 - i >= 8192) {
                    return false;
                }
                dVar.advancePeekPosition(i3, false);
                i2 = 0;
            }
        }
    }

    @Override
    public final void seek(long j, long j2) {
        // Cleared so the next read calls packetStarted again.
        this.headerSent = false;
        this.payloadReader.seek();
    }

    @Override
    public final StreamExtractor getExtractor() {
        return this;
    }

    @Override
    public final void init(OutputSink fn) {
        SegmentWriter.IdGenerator idGenerator = new SegmentWriter.IdGenerator(0, 1);
        this.payloadReader.createTracks(fn, idGenerator);
        fn.endTracks();
        fn.setSeekMap(new RangeSource.FixedRange(-9223372036854775807L));
    }

    @Override
    public final void release() {
    }
}
