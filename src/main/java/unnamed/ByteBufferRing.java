/*
 * Holds a fixed set of byte rows and stitches them into a two-dimensional byte array, stretching
 * each row sideways and repeating it down the image, with the last output rows taken from the
 * first buffer.
 */
package unnamed;

public final class ByteBufferRing {

    public final ByteRow[] buffers;
    public final int bufferSize;
    public final int bufferCount;
    public int currentIndex;

    public ByteBufferRing(int bufferCount, int width) {
        buffers = new ByteRow[bufferCount];
        for (int index = 0; index < buffers.length; index++) {
            buffers[index] = new ByteRow((width + 4) * 17 + 1);
        }
        this.bufferSize = 17 * width;
        this.bufferCount = bufferCount;
        // Starts before the first row, so current() throws ArrayIndexOutOfBoundsException until
        // currentIndex is moved to 0 or above.
        currentIndex = -1;
    }

    public final ByteRow current() {
        return buffers[currentIndex];
    }

    public final byte[][] flattenBuffers(int scale, int rowPatchFactor) {
        int totalBuffers = this.bufferCount;
        byte[][] stitchedBytes = new byte[totalBuffers * rowPatchFactor][scale * this.bufferSize];
        for (int stitchedRow = 0, q = totalBuffers * rowPatchFactor; stitchedRow < q; stitchedRow++) {
            // rows are written bottom-up, each source buffer repeated rowPatchFactor times
            int targetRow = q - stitchedRow - 1;
            byte[] rawBuffer = this.buffers[stitchedRow / rowPatchFactor].bytes;
            int arrayLength = rawBuffer.length;
            byte[] array = new byte[arrayLength * scale];
            for (int index = 0, lim = arrayLength * scale; index < lim; ++index) {
                // Each source byte is repeated scale times, so with scale 2 the bytes a, b become
                // a, a, b, b.
                array[index] = rawBuffer[index / scale];
            }
            stitchedBytes[targetRow] = array;
        }
        return stitchedBytes;
    }

}
