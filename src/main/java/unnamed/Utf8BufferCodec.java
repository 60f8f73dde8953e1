/*
 * Converts between strings and UTF-8 byte buffers through the Codec interface. The static encode
 * and decode do the work and map null to null, and INSTANCE gives a shared codec.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Encodes strings into direct UTF-8 byte buffers and decodes them back.
 *
 */
public final class Utf8BufferCodec implements Codec {
    public static final Charset UTF8 = Charset.forName("UTF8");

    public static final Utf8BufferCodec INSTANCE = new Utf8BufferCodec();

    @Override
    public ByteBuffer toBuffer(Object t) {
        // A non-String argument throws ClassCastException.
        return encode((String) t);
    }

    @Override
    public Object fromBuffer(ByteBuffer byteBuffer) {
        return decode(byteBuffer);
    }

    public static String decode(ByteBuffer buf) {
        if (buf == null) return null;
        // Decoding covers only the bytes from position to limit.
        int remaining = buf.remaining();
        byte[] bytes;
        int offset;
        if (buf.hasArray()) {
            bytes = buf.array();
            // Array-backed buffers are read in place and their position does not move. Example:
            // arrayOffset 0, position 2 and 5 remaining decode backing bytes 2 through 6.
            offset = buf.arrayOffset() + buf.position();
        } else {
            bytes = new byte[remaining];
            offset = 0;
            // Other buffers are copied out, which advances their position to the limit.
            buf.get(bytes);
        }
        return new String(bytes, offset, remaining, UTF8);
    }

    public static ByteBuffer encode(String s) {
        if (s == null) return null;
        byte[] bytes = s.getBytes(UTF8);
        ByteBuffer direct = ByteBuffer.allocateDirect(bytes.length);

        // Flipped after put, so a reader sees the bytes from the start.
        direct.put(bytes);
        direct.flip();
        return direct;
    }
}
