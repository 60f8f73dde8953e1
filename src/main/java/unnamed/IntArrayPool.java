/*
 * Lets an array pool handle int arrays. Each element counts as 4 bytes, an array's size is its
 * length, and new arrays start zero-filled.
 */
package unnamed;

public final class IntArrayPool implements ArrayPoolAdapter<int[]> {
    @Override
    public final int getElementSize() {
        return 4;
    }

    @Override
    public final int getLength(Object obj) {
        return ((int[]) obj).length;
    }

    @Override
    public final String getTag() {
        return "IntegerArrayPool";
    }

    @Override
    public final Object newArray(int i) {
        return new int[i];
    }
}
