/*
 * Declares a byte sink that is both a Portal and an NIO WritableByteChannel, with a backing
 * Buffer2 and typed writers for byte arrays, byte strings, strings, numbers and raw integers; most
 * writers return the sink so calls can be chained.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedByteSink extends Portal, WritableByteChannel {

    Buffer2 buffer();

    BufferedByteSink write(byte[] source) throws IOException;

    /**
     * The offset and count come before the array, unlike the usual array-first order.
     */
    BufferedByteSink writeRange(int offset, int byteCount, byte[] source) throws IOException;

    long writeAllFrom(Source source) throws IOException;

    BufferedByteSink writeByteString(ByteString2 byteString) throws IOException;

    BufferedByteSink writeString(String string) throws IOException;

    BufferedByteSink writeDecimalLong(long value) throws IOException;

    BufferedByteSink writeHexLong(long value) throws IOException;

    @Override
    void flush() throws IOException;

    BufferedByteSink writeByte(int b) throws IOException;

    BufferedByteSink writeShort(int s) throws IOException;

    BufferedByteSink writeInt(int i) throws IOException;
}
