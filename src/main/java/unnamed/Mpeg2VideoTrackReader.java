/*
 * Splits an MPEG-2 video elementary stream into samples on a TrackOutput. consume forwards every
 * byte to the output first, then scans for 00 00 01 start codes. Until the format is reported, it
 * gathers the sequence header (type 179) and an optional extension (type 181) in headerBuffer to
 * build the Format and the frame duration. Picture (0) and sequence header codes close one sample
 * and open the next, a group start (184) marks a key frame, and user data (178) is gathered by
 * userDataReader and handed to payloadReader. initTrackOutput must run before consume or
 * finishPacket, and setPendingTime gives the timestamp for the next sample.
 */
package unnamed;

import android.util.Pair;
import androidx.media3.common.Format;

import java.util.Arrays;
import java.util.Collections;

public final class Mpeg2VideoTrackReader implements ElementaryStreamReader {

    /**
     * Optional; when null, no user-data buffering is set up at all.
     */
    public final PayloadReader payloadReader;
    public final ChunkBuffer userDataReader;
    public final ByteBufferHolder userDataBuffer;
    /**
     * Assigned only in initTrackOutput, which the checkNotNull calls in consume and finishPacket
     * rely on.
     */
    public TrackOutput outputTrack;
    /**
     * Start-code matching state kept between consume calls; a code that began in an earlier call
     * shows up as a findStartCode result before the current position.
     */
    public final boolean[] prefixFlags;
    public final SequenceHeaderBuffer headerBuffer;
    public String trackId;
    /**
     * Running count of bytes written to outputTrack; sample sizes and offsets are differences of
     * this count.
     */
    public long totalBytes;
    public boolean pictureStarted;
    public long pendingTimeUs;
    /**
     * Timestamp of the sample being built; -9223372036854775807L marks it as unknown.
     */
    public long currentTimeUs;
    /**
     * Set from the sequence header; 0 when the frame rate code falls outside FRAME_RATES.
     */
    public long frameDurationUs;
    /**
     * Value of totalBytes at the first byte of the sample being built.
     */
    public long lastFrameStart;
    public boolean formatReported;
    /**
     * True when the last boundary code was a picture start, so a sequence header followed by its
     * picture forms one sample.
     */
    public boolean pendingPicture;
    public boolean keyFrame;
    /**
     * Indexed by frame_rate_code minus 1, so codes 1 to 8 are valid.
     */
    public static final double[] FRAME_RATES = {23.976023976023978, 24.0, 25.0, 29.97002997002997, 30.0, 50.0, 59.94005994005994, 60.0};

    public Mpeg2VideoTrackReader(PayloadReader payloadReader) {
        this.payloadReader = payloadReader;
        this.prefixFlags = new boolean[4];
        SequenceHeaderBuffer sequenceHeaderBuffer = new SequenceHeaderBuffer();
        // Starts at 128 bytes; appendBytes grows it as needed.
        sequenceHeaderBuffer.buffer = new byte[128];
        this.headerBuffer = sequenceHeaderBuffer;
        if (payloadReader != null) {
            this.userDataReader = new ChunkBuffer(178);
            this.userDataBuffer = new ByteBufferHolder();
        } else {
            this.userDataReader = null;
            this.userDataBuffer = null;
        }
        // -9223372036854775807L is the marker for an unset time, tested against in consume.
        this.pendingTimeUs = -9223372036854775807L;
        this.currentTimeUs = -9223372036854775807L;
    }

    @Override // unnamed.ElementaryStreamReader
    public final void initTrackOutput(ExtractorOutput extractorTrackOutput, SegmentWriter.IdGenerator idGenerator) {
        idGenerator.generateNewId2();
        idGenerator.ensureInitialized();
        this.trackId = idGenerator.formatId;
        idGenerator.ensureInitialized();
        this.outputTrack = extractorTrackOutput.track(idGenerator.currentId, 2);
        PayloadReader payloadReader = this.payloadReader;
        if (payloadReader != null) {
            payloadReader.createTracks(extractorTrackOutput, idGenerator);
        }
    }

    @Override // unnamed.ElementaryStreamReader
    public final void reset() {
        NalUnitUtil.clearPrefixFlags(this.prefixFlags);
        SequenceHeaderBuffer sequenceHeaderBuffer = this.headerBuffer;
        sequenceHeaderBuffer.started = false;
        sequenceHeaderBuffer.length = 0;
        sequenceHeaderBuffer.bytesSkipped = 0;
        ChunkBuffer chunkBuffer = this.userDataReader;
        if (chunkBuffer != null) {
            chunkBuffer.reset();
        }
        this.totalBytes = 0L;
        this.pictureStarted = false;
        this.pendingTimeUs = -9223372036854775807L;
        this.currentTimeUs = -9223372036854775807L;
    }

    @Override // unnamed.ElementaryStreamReader
    public final void setPendingTime(int i, long j) {
        // The first argument is ignored; the time is used by the next sample that starts in
        // consume.
        this.pendingTimeUs = j;
    }

    @Override // unnamed.ElementaryStreamReader
    public final void consume(ByteBufferHolder byteBuffer) {
        AlbumRepository.checkNotNull(this.outputTrack);
        int i = byteBuffer.position;
        int i2 = byteBuffer.limit;
        byte[] bArr = byteBuffer.bytes;
        // All bytes go to the output before scanning, so later sample sizes are computed from
        // counts alone.
        this.totalBytes += byteBuffer.bytesLeft();
        this.outputTrack.sampleData(byteBuffer.bytesLeft(), byteBuffer);
        while (true) {
            int findStartCode = NalUnitUtil.findStartCode(bArr, i, i2, this.prefixFlags);
            SequenceHeaderBuffer sequenceHeaderBuffer = this.headerBuffer;
            ChunkBuffer chunkBuffer = this.userDataReader;
            // No further start code in this chunk: keep the remaining bytes in the buffers and
            // wait for more data.
            if (findStartCode == i2) {
                if (!this.formatReported) {
                    sequenceHeaderBuffer.appendBytes(i, i2, bArr);
                }
                if (chunkBuffer != null) {
                    chunkBuffer.append(i, i2, bArr);
                }
                return;
            }
            // The byte right after 00 00 01 gives the start code type.
            int i3 = bArr[findStartCode + 3] & 255;
            // Negative when the start code began in the previous chunk, so its leading bytes were
            // already appended there.
            int i4 = findStartCode - i;
            if (!this.formatReported) {
                if (i4 > 0) {
                    sequenceHeaderBuffer.appendBytes(i, findStartCode, bArr);
                }
                // Remove those already appended prefix bytes so the finished header ends before
                // the new start code.
                int i5 = i4 < 0 ? -i4 : 0;
                if (sequenceHeaderBuffer.started) {
                    int i6 = sequenceHeaderBuffer.length - i5;
                    sequenceHeaderBuffer.length = i6;
                    // The header is complete once an extension has been recorded or the next code
                    // is not an extension.
                    if (sequenceHeaderBuffer.bytesSkipped != 0 || i3 != 181) {
                        sequenceHeaderBuffer.started = false;
                        String str = this.trackId;
                        str.getClass();
                        byte[] copyOf = Arrays.copyOf(sequenceHeaderBuffer.buffer, i6);
                        // Width and height are 12 bits each, starting after the 4-byte start code;
                        // bytes 2D 02 40 give width 0x2D0 = 720 and height 0x240 = 576.
                        int i7 = (copyOf[4] & 255) << 4;
                        byte b = copyOf[5];
                        int i8 = i7 | ((b & 255) >> 4);
                        int i9 = ((b & 15) << 8) | (copyOf[6] & 255);
                        int i10 = (copyOf[7] & 240) >> 4;
                        float f = 1.0f;
                        // Aspect codes 2, 3 and 4 turn a display ratio into a pixel ratio; code 3
                        // at 720x576 gives 576*16/(720*9) ≈ 1.42, and any other code keeps 1.0.
                        if (i10 != 2) {
                            if (i10 != 3) {
                                if (i10 == 4) {
                                    f = (float) (i9 * 121) / (i8 * 100);
                                }
                            } else {
                                f = (float) (i9 * 16) / (i8 * 9);
                            }
                        } else {
                            f = (float) (i9 * 4) / (i8 * 3);
                        }
                        Format.Builder builder = new Format.Builder();
                        builder.id = str;
                        builder.sampleMimeType = "video/mpeg2";
                        builder.width = i8;
                        builder.height = i9;
                        builder.pixelWidthHeightRatio = f;
                        builder.initializationData = Collections.singletonList(copyOf);
                        Format format = new Format(builder);
                        // A frame rate code of 3 picks index 2, 25 fps.
                        int i11 = (copyOf[7] & 15) - 1;
                        long j = 0;
                        if (i11 >= 0) {
                            double[] dArr = FRAME_RATES;
                            if (i11 < dArr.length) {
                                double d = dArr[i11];
                                // Read from the extension, which starts at bytesSkipped; when its
                                // n and d values differ, the rate is scaled by (n+1)/(d+1), so n=1
                                // and d=0 doubles it.
                                byte b2 = copyOf[sequenceHeaderBuffer.bytesSkipped + 9];
                                int i12 = b2 & 31;
                                int i13 = (b2 & 96) >> 5;
                                if (i13 != i12) {
                                    d *= (i13 + 1.0d) / (i12 + 1);
                                }
                                // Frame duration in microseconds, for example 1000000 / 25 =
                                // 40000.
                                j = (long) (1000000.0d / d);
                            }
                        }
                        Pair pair = Pair.create(format, Long.valueOf(j));
                        this.outputTrack.format((Format) pair.first);
                        this.frameDurationUs = ((Long) pair.second).longValue();
                        this.formatReported = true;
                    } else {
                        // Remember where the extension begins, then keep collecting its bytes.
                        sequenceHeaderBuffer.bytesSkipped = i6;
                        sequenceHeaderBuffer.appendBytes(0, 3, SequenceHeaderBuffer.START_CODE);
                    }
                } else if (i3 == 179) {
                    sequenceHeaderBuffer.started = true;
                    sequenceHeaderBuffer.appendBytes(0, 3, SequenceHeaderBuffer.START_CODE);
                } else {
                    // Not collecting yet, so appendBytes leaves the buffer unchanged.
                    sequenceHeaderBuffer.appendBytes(0, 3, SequenceHeaderBuffer.START_CODE);
                }
            }
            if (chunkBuffer != null) {
                int i14 = 0;
                if (i4 > 0) {
                    chunkBuffer.append(i, findStartCode, bArr);
                } else {
                    i14 = -i4;
                }
                // i14 counts start code bytes already buffered in an earlier chunk; when skip
                // returns true, the buffered unit is unescaped and passed to payloadReader at
                // currentTimeUs.
                if (chunkBuffer.skip(i14)) {
                    byte[] bArr2 = chunkBuffer.buffer;
                    int unescape = NalUnitUtil.unescape(chunkBuffer.offset, bArr2);
                    int i15 = Util.SDK_INT;
                    ByteBufferHolder byteBuffer2 = this.userDataBuffer;
                    byteBuffer2.wrap(unescape, chunkBuffer.buffer);
                    this.payloadReader.consume(this.currentTimeUs, byteBuffer2);
                }
                // Only a user-data code (178) opens a new unit in userDataReader.
                if (i3 == 178 && byteBuffer.bytes[findStartCode + 2] == 1) {
                    chunkBuffer.start(i3);
                }
            }
            if (i3 == 0 || i3 == 179) {
                int i16 = i2 - findStartCode;
                if (this.pendingPicture && this.formatReported) {
                    long j2 = this.currentTimeUs;
                    if (j2 != -9223372036854775807L) {
                        // The finished sample ends where this start code begins; with totalBytes
                        // 5000, lastFrameStart 1000 and 300 bytes from the code to the chunk end,
                        // size is 3700 and the offset back from the end is 300.
                        this.outputTrack.sampleMetadata(j2, this.keyFrame ? 1 : 0, ((int) (this.totalBytes - this.lastFrameStart)) - i16, i16, null);
                    }
                }
                // A new sample starts unless the previous code was a sequence header whose picture
                // has not yet been seen.
                if (!this.pictureStarted || this.pendingPicture) {
                    this.lastFrameStart = this.totalBytes - i16;
                    long j3 = this.pendingTimeUs;
                    // Without a pending time, the previous timestamp plus one frame duration is
                    // used, for example 80000 + 40000 = 120000; with no previous time it stays
                    // unset.
                    if (j3 == -9223372036854775807L) {
                        if (this.currentTimeUs != -9223372036854775807L) {
                            j3 = this.currentTimeUs + this.frameDurationUs;
                        } else {
                            j3 = -9223372036854775807L;
                        }
                    }
                    this.currentTimeUs = j3;
                    this.keyFrame = false;
                    this.pendingTimeUs = -9223372036854775807L;
                    this.pictureStarted = true;
                }
                this.pendingPicture = i3 == 0;
            } else if (i3 == 184) {
                this.keyFrame = true;
            }
            // The next search starts after the 00 00 01 prefix, so the type byte is scanned again
            // as data.
            i = findStartCode + 3;
        }
    }

    @Override // unnamed.ElementaryStreamReader
    public final void finishPacket(boolean z) {
        AlbumRepository.checkNotNull(this.outputTrack);
        if (z) {
            this.outputTrack.sampleMetadata(this.currentTimeUs, this.keyFrame ? 1 : 0, (int) (this.totalBytes - this.lastFrameStart), 0, null);
        }
    }

    /**
     * Collects sequence header bytes only while started is true; bytesSkipped holds the buffer
     * position of the extension, or 0 if none has been seen.
     */
    public static final class SequenceHeaderBuffer {
        public static final byte[] START_CODE = {0, 0, 1};
        public byte[] buffer;
        public int bytesSkipped;
        public int length;
        public boolean started;

        /**
         * Grows to double the needed size when full; appending 20 bytes at length 120 into 128
         * bytes reallocates to 280.
         */
        public final void appendBytes(int i, int i2, byte[] bArr) {
            if (this.started) {
                int i3 = i2 - i;
                byte[] bArr2 = this.buffer;
                int length = bArr2.length;
                int i4 = this.length;
                if (length < i4 + i3) {
                    this.buffer = Arrays.copyOf(bArr2, (i4 + i3) * 2);
                }
                System.arraycopy(bArr, i, this.buffer, this.length, i3);
                this.length += i3;
            }
        }
    }
}
