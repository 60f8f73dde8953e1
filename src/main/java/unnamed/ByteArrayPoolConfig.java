/*
 * Adapts byte arrays to a generic array pool: it creates byte[] of a requested length, reports an
 * array's length, and supplies the tag "ByteArrayPool" and multiplier 1.
 */
package unnamed;

public final class ByteArrayPoolConfig implements ArrayPoolAdapter<byte[]> {

    @Override
    public final int getDecodeMultiplier() {
        return 1;
    }

    @Override
    public final int getArrayLength(Object obj) {

        // Anything other than a byte[] throws ClassCastException.
        byte[] array = (byte[]) obj;
        return array.length;

    }

    @Override
    public final String getTag() {
        return "ByteArrayPool";
    }

    @Override
    public final Object newArray(int length) {
        return new byte[length];
    }


}
