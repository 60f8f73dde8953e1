/*
 * Abstract base whose decode checks the input buffer and then passes it to the subclass's
 * decodeBuffer. The remaining abstract methods are separate operations that this class never
 * calls.
 */
package unnamed;

import androidx.media3.common.Metadata;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

@Deprecated
public abstract class MetadataDecoder {
    public MetadataDecoder() {}

    public abstract Metadata decodeBuffer(TimedEntry buffer, ByteBuffer input);

    public Metadata decode(TimedEntry inputBuffer) {
        ByteBuffer byteBuffer = inputBuffer.data;
        // Throws NullPointerException if the buffer has no data.
        byteBuffer.getClass();
        // Requires position 0 and a backing array at offset 0, so decodeBuffer can read array()
        // from index 0.
        Preconditions2.checkArgument(byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return decodeBuffer(inputBuffer, byteBuffer);
    }

    public abstract float getFloat(Object obj);

    public abstract ConfigBuilder createProcessor(TrackFormat format);

    public abstract List parseValues(String str, List list) throws SSLPeerUnverifiedException;

    public abstract void setFloat(Object obj, float f);

    public abstract void writeBytes(int i, int i2, byte[] bArr) throws IOException;

    public MetadataDecoder(int i) {}
}
