/*
 * Closeable sink for typed values, each addressed by an integer index: null, string, double, byte
 * array or long.
 */
package unnamed;

import java.io.Closeable;

public interface MessageWriter extends Closeable {
    void writeNull(int index);

    void writeString(int index, String value);

    void writeDouble(int index, double value);

    void writeBytes(int index, byte[] value);

    void writeLong(int index, long value);
}
