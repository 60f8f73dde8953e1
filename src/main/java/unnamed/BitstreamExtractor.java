/*
 * Reads an Ogg container by first finding the codec in the opening page (FLAC, Vorbis or Opus) and
 * creating the matching OggStreamParser. It then drives that parser as a state machine that reads
 * header packets, chooses a seeker and writes each payload packet as a sample to one track. init
 * must hand over the sink before readSample, which checks that it is set. readSample returns 0 to
 * be called again, 1 when seekPosition holds a byte position to jump to, and -1 at end of stream.
 * seek clears the page and packet reader so the next read starts on a fresh page, then resets or
 * retargets the parser.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class BitstreamExtractor implements ContainerExtractor {

    /**
     * Parser chosen by detectBitstreamType; null until the first readSample or sniff call
     * recognizes a codec.
     */
    public OggStreamParser session;
    public ExtractorSink output;
    /**
     * Set once the single track has been opened and wired into the parser, so that wiring happens
     * on the first readSample only.
     */
    public boolean outputInitialized;

    @Override
    public final int readSample(MediaInput extractorInput, SeekPosition seekPosition) throws IOException {
        // Fails unless init has supplied the sink.
        AlbumRepository.checkStateNotNull(output);
        if (session == null) {
            StreamInput input = (StreamInput) extractorInput;
            if (!detectBitstreamType(input)) {
                throw MalformedContentException.withCause(null, "Failed to determine bitstream type");
            }
            // Detection only peeked, so resetting the peek offset makes the next read start again
            // at the first page.
            input.peekOffset = 0;
        }
        if (!outputInitialized) {
            // Opens track id 0 with type 1 and declares that no more tracks follow, then fully
            // resets the parser with the sink and track in place.
            TrackSink trackOutput = this.output.openTrack(0, 1);
            this.output.finishTracks();
            this.session.extractorSink = this.output;
            this.session.trackOutput = trackOutput;
            this.session.reset(true);
            this.outputInitialized = true;
        }
        OggStreamParser session = this.session;
        AlbumRepository.checkStateNotNull(session.trackOutput);
        int sdkInt = AppConstants.SDK_INT;
        // 0: reading headers, 1: skipping to the payload, 2: reading payload, 3: finished
        int state = session.state;
        OggPacketReader packetReader = session.packetReader;
        // Header stage: each pass reads one packet, and while readHeaders reports that more
        // headers are due, payloadStart moves past that packet.
        if (state == 0) {
            while (true) {
                StreamInput input2 = (StreamInput) extractorInput;
                if (!packetReader.readPacket(input2)) {
                    session.state = 3;
                    return -1;
                }
                // Bytes read since the end of the last header; this stays above zero when the
                // packet just read turns out to be payload, so state 2 reuses it instead of
                // reading a new one.
                session.packetLength = input2.position - session.payloadStart;
                OggStreamParser.SetupData setupData = session.setupData;
                ByteBufferHolder byteBufferHolder = packetReader.packetBuffer;
                if (session.readHeaders(byteBufferHolder, session.payloadStart, setupData)) {
                    session.payloadStart = input2.position;
                } else {
                    androidx.media3.common.Format format = session.setupData.format;
                    session.sampleRate = format.sampleRate;
                    if (!session.formatSet) {
                        session.trackOutput.setFormat(format);
                        session.formatSet = true;
                    }
                    // Seeker choice: a seeker the parser supplies itself wins, an unknown length
                    // (-1) gives an unseekable seeker, and otherwise a PageSeeker spans
                    // payloadStart to the input length, given the current page's total size,
                    // granule and end-of-stream flag (header bit 4).
                    FlacStreamParser.FlacSeeker flacSeeker = session.setupData.seeker;
                    if (flacSeeker != null) {
                        session.seeker = flacSeeker;
                    } else if (input2.length == -1) {
                        session.seeker = new OggStreamParser.UnseekableSeeker();
                    } else {
                        OggPageReader oggPageReader = packetReader.pageHeader;
                        session.seeker = new PageSeeker(session, session.payloadStart, input2.length, oggPageReader.headerSize + oggPageReader.payloadSize, oggPageReader.granulePosition, (oggPageReader.headerType & 4) != 0);
                    }
                    session.state = 2;
                    byte[] bArr = byteBufferHolder.data;
                    // Grows the packet buffer toward 65025 bytes, the largest payload one Ogg page
                    // holds (255 segments of 255 bytes), keeping the current limit; the copy has
                    // max(65025, limit) bytes, so the data up to the limit is never cut.
                    if (bArr.length != 65025) {
                        byteBufferHolder.resetData(byteBufferHolder.limit, Arrays.copyOf(bArr, Math.max(65025, byteBufferHolder.limit)));
                    }
                    return 0;
                }
            }
        } else if (state == 1) {
            ((StreamInput) extractorInput).skipBytes((int) session.payloadStart);
            session.state = 2;
            return 0;
        } else if (state == 2) {
            ChunkReader chunkReader = session.seeker;
            StreamInput input3 = (StreamInput) extractorInput;
            // A result of 0 or more is a byte position to seek to, -1 means no seek is pending,
            // and anything below -1 encodes a granule reached by the seek.
            long read = chunkReader.read(input3);
            if (read >= 0) {
                seekPosition.position = read;
                return 1;
            }
            if (read < -1) {
                // Decodes that granule: for example, read = -7 gives -(-7 + 2) = 5.
                session.onSeekEnd(-(read + 2));
            }
            // The seek map is built and published to the sink once, after the first seeker read.
            if (!session.seekMapSet) {
                SeekIndex seekIndex = session.seeker.buildSeekMap();
                AlbumRepository.checkStateNotNull(seekIndex);
                session.extractorSink.setSeekMap(seekIndex);
                session.seekMapSet = true;
            }
            // A positive packetLength means the header loop already left the first payload packet
            // in the buffer; it is consumed here and cleared.
            if (session.packetLength > 0 || packetReader.readPacket(input3)) {
                session.packetLength = 0;
                ByteBufferHolder byteBufferHolder2 = packetReader.packetBuffer;
                // Number of granules the packet spans; a negative count writes nothing, though it
                // is still added to currentGranule below.
                long granules = session.preparePayload(byteBufferHolder2);
                if (granules >= 0) {
                    long granule = session.currentGranule;
                    // After a seek, packets that end before targetGranule are dropped; setting the
                    // target to -1 afterwards lets every later packet through.
                    if (granule + granules >= session.targetGranule) {
                        // Timestamp from the packet's starting granule: granule 96000 at 48000 Hz
                        // gives 96000 * 1000000 / 48000 = 2000000 us.
                        long timeUs = (granule * 1000000) / session.sampleRate;
                        session.trackOutput.writeSampleData(byteBufferHolder2.limit, byteBufferHolder2);
                        session.trackOutput.writeSampleMetadata(timeUs, 1, byteBufferHolder2.limit, 0, null);
                        session.targetGranule = -1;
                    }
                }
                // Advances for dropped packets too, so later timestamps stay in line with the
                // stream.
                session.currentGranule += granules;
                return 0;
            }
            // With no buffered packet and none left to read, the stream ends.
            session.state = 3;
            return -1;
        } else if (state == 3) {
            return -1;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final boolean sniff(MediaInput extractorInput) throws IOException {
        try {
            return detectBitstreamType((StreamInput) extractorInput);
        } catch (MalformedContentException e2) {
            return false;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        OggStreamParser session = this.session;
        if (session != null) {
            OggPacketReader oggPacketReader = session.packetReader;
            OggPageReader oggPageReader = oggPacketReader.pageHeader;
            oggPageReader.headerType = 0;
            oggPageReader.granulePosition = 0;
            oggPageReader.pageSegmentCount = 0;
            oggPageReader.headerSize = 0;
            oggPageReader.payloadSize = 0;
            oggPacketReader.packetBuffer.resetSize(0);
            oggPacketReader.currentSegment = -1;
            oggPacketReader.packetEnded = false;
            if (position == 0) {
                session.reset(!session.seekMapSet);
            } else if (session.state != 0) {
                long granule = (session.sampleRate * timeUs) / 1000000;
                session.targetGranule = granule;
                ChunkReader chunkReader = session.seeker;
                int sdkInt = AppConstants.SDK_INT;
                chunkReader.skip(granule);
                session.state = 2;
            }
        }
    }

    /**
     * Peeks the first page header and requires the beginning-of-stream flag (bit 2). It then peeks
     * up to 8 payload bytes and tests them for FLAC, Vorbis and Opus in that order, storing the
     * first matching parser in session. It returns false if no page can be read or none of the
     * three match.
     */
    public final boolean detectBitstreamType(StreamInput streamInput) throws IOException {
        OggPageReader oggPageReader = new OggPageReader();
        if (!oggPageReader.readPageHeader(streamInput, true) || (oggPageReader.headerType & 2) != 2) {
            return false;
        }
        int min = Math.min(oggPageReader.payloadSize, 8);
        ByteBufferHolder byteBufferHolder = new ByteBufferHolder(min);
        streamInput.peekBytes(byteBufferHolder.data, 0, min, false);
        byteBufferHolder.setPosition(0);
        // 0x7F followed by "FLaC" marks an Ogg FLAC stream
        if (byteBufferHolder.bytesLeft() >= 5 && byteBufferHolder.readUnsignedByte() == 127 && byteBufferHolder.readUnsignedInt() == 1179402563) {
            this.session = new FlacStreamParser();
        } else {
            // Rewinds before each check because the previous check read bytes from the holder.
            byteBufferHolder.setPosition(0);
            boolean z = false;
            try {
                // A Vorbis check that throws counts as no match, which lets the Opus check run.
                z = VorbisHeaders.verifyHeader(1, byteBufferHolder, true);
            } catch (MalformedContentException e2) {
            }
            if (z) {
                this.session = new VorbisStreamParser();
            } else {
                byteBufferHolder.setPosition(0);
                if (!OpusStreamParser.startsWithMagic(byteBufferHolder, OpusStreamParser.opusHeadMagic)) {
                    return false;
                }
                this.session = new OpusStreamParser();
            }
        }
        return true;
    }

    @Override
    public final ContainerExtractor getExtractor() {
        return this;
    }

    @Override
    public final void init(ExtractorSink sink) {
        this.output = sink;
    }

    @Override
    public final void release() {
    }
}
