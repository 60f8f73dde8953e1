/*
 * Decodes images held in a ByteBuffer. b wraps the buffer as an ImageDecoder source and passes it,
 * with the requested width, height and options, to the wg built in the constructor, returning that
 * result unchanged.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ui implements pF0 {
    public final wg a;

    // Every buffer is accepted.
    @Override
    public final boolean a(Object data, gr0 options) throws IOException {
        // The cast still throws ClassCastException when data is not a ByteBuffer, before true is
        // returned.
        ByteBuffer buffer = (ByteBuffer) data;
        return true;
    }

    @Override
    public final kF0 b(Object source, int width, int height, gr0 options) throws IOException {
        ImageDecoder.Source decoderSource = ImageDecoder.createSource((ByteBuffer) source);
        return this.a.b(decoderSource, width, height, options);
    }

    public ui() {
        this.a = new wg();
    }
}
