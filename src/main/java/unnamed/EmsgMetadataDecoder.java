/*
 * Decodes an event message payload into one EventMessage metadata entry. The payload is read in
 * order as two null-terminated strings (scheme URI and value) and two unsigned ints (duration and
 * id), and every remaining byte up to the buffer limit becomes the message data.
 */
package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

public final class EmsgMetadataDecoder extends BufferMetadataDecoder {
    @Override
    public final Metadata decode(TimedEntry inputBuffer, ByteBuffer buffer) {
        ByteBufferHolder parser = new ByteBufferHolder(buffer.array(), buffer.limit());
        String schemeIdUri = parser.readNullTerminatedString();
        Objects.requireNonNull(schemeIdUri);
        String value = parser.readNullTerminatedString();
        Objects.requireNonNull(value);
        long durationMs = parser.readUnsignedInt();
        long id = parser.readUnsignedInt();
        byte[] data = parser.data;
        int position = parser.position;
        int limit = parser.limit;
        // If nothing is left after the four fields, the message data is an empty array.
        byte[] messageData = Arrays.copyOfRange(data, position, limit);
        Metadata.Entry[] entries = {new EventMessage(schemeIdUri, value, durationMs, id, messageData)};
        return new Metadata(entries);

    }

    public EmsgMetadataDecoder() {
        super(0);
    }
}
