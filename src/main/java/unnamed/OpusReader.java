/*
 * Parses the Opus headers of an Ogg stream and converts each audio packet's duration into a sample
 * count. The ID header builds the output format once; the comment header then adds its metadata
 * once, guarded by commentsParsed, which reset clears only when header data is reset. A packet
 * with neither magic requires a format to exist already and ends header reading.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.MimeTypes;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extracts Opus streams from an Ogg container.
 */
public final class OpusReader extends OggStreamReader {

  public static final byte[] opusHeadMagic = {
    'O', 'p', 'u', 's', 'H', 'e', 'a', 'd',
  };
  public static final byte[] opusTagsMagic = {
    'O', 'p', 'u', 's', 'T', 'a', 'g', 's',
  };

  public boolean commentsParsed;

  @Override
  public final void reset(boolean headerData) {
    super.reset(headerData);
    if (headerData) {
      commentsParsed = false;
    }
  }

  @Override
  public final long preparePayload(ByteBufferHolder packet) {
    byte[] data = packet.data;
    // Duration comes from the first byte and, when present, the second; single-byte packets pass
    // 0. With the inherited sampleRate at 48000, a 20000 µs packet gives 48000 * 20000 / 1000000 =
    // 960 samples.
    long packetDurationUs = OpusHelper.getPacketDurationUs(data[0], data.length > 1 ? data[1] : (byte) 0);
    return sampleRate * packetDurationUs / 1000000L;
  }

  @Override
  public final boolean readHeaders(ByteBufferHolder packet, long position, SetupData setupData)
      throws MalformedContentException {
    if (startsWithMagic(packet, opusHeadMagic)) {
      // The header is copied up to the packet limit so the initialization data does not share the
      // packet's buffer; byte 9 holds the channel count.
      byte[] headerData = Arrays.copyOf(packet.data, packet.limit);
      int channelCount = headerData[9] & 0xFF;
      ArrayList initializationData = OpusHelper.buildInitializationData(headerData);
      int sampleRate = 48000; // For the output PCM, Opus always decodes at 48 kHz.
      if (setupData.format != null) {
        // Don't touch the format if we've already set one.
      } else {
        Format.Builder builder = new Format.Builder();
        builder.sampleMimeType = MimeTypes.AUDIO_OPUS;
        builder.channelCount = channelCount;
        builder.sampleRate = sampleRate;
        builder.initializationData = initializationData;
        setupData.format = new Format(builder);
      }
      return true;
    } else if (startsWithMagic(packet, opusTagsMagic)) {
      // Comments are valid only after the ID header has set the format.
      Preconditions2.checkNotNull(setupData.format);
      if (commentsParsed) {
        // Don't touch the media metadata if we've already parsed one.
      } else {
        commentsParsed = true;
        // Skips the eight-byte OpusTags magic before reading the comment list.
        packet.skipBytes(8);
        Metadata metadata = VorbisHelper.parseComments(
            ImmutableListHelper.copyOf(VorbisHelper.readCommentHeader(packet, false, false).comments));
        if (metadata == null) {
          // No valid metadata.
        } else {
          Format.Builder builder = setupData.format.buildUpon();
          // New comment entries come first and any metadata already on the format is appended
          // after them.
          builder.metadata = metadata.copyWithAppendedEntriesFrom(setupData.format.metadata);
          setupData.format = new Format(builder);
        }
      }
      return true;
    }
    // The first packet should always start with an OpusHead or OpusTags packet.
    Preconditions2.checkNotNull(setupData.format);
    return false;
  }

  /**
   * Compares the next bytes with magic without consuming them: the position is restored after
   * reading, and too few remaining bytes gives false.
   */
  public static boolean startsWithMagic(ByteBufferHolder packet, byte[] magic) {
    if (packet.bytesLeft() < magic.length) {
      return false;
    }
    int offset = packet.position;
    byte[] header = new byte[magic.length];
    packet.readBytes(0, magic.length, header);
    packet.setPosition(offset);
    return Arrays.equals(header, magic);
  }
}
