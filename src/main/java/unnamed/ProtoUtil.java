/*
 * Holds a shared empty byte array and the interfaces for numbered enum lookup.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ProtoUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public interface EnumLite {
        int getNumber();
    }

    /**
     * Returns the enum constant for a given numeric value.
     */
    public interface EnumLiteMap<T extends EnumLite> {
        T getByNumber(int number);
    }

    static {
        ByteBuffer.wrap(EMPTY_BYTES);
    }
}
