/*
 * Base for a byte grid whose rows subclasses fill on demand. toString draws the grid as text, one
 * character per pixel and a newline after each row.
 */
package unnamed;

public abstract class ByteRaster {
    public final int width;
    public final int height;

    public ByteRaster(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract byte[] createRow();

    public abstract byte[] fillRow(int row, byte[] buf);

    @Override
    public final String toString() {
        final int width = this.width;
        byte[] row = new byte[width];
        final int height;
        // The capacity holds width characters plus one newline for each row.
        final StringBuilder builder = new StringBuilder((width + 1) * (height = this.height));
        for (int rowIndex = 0; rowIndex < height; ++rowIndex) {
            // fillRow may return a different array, so its result replaces row for the next pass.
            row = fillRow(rowIndex, row);
            for (int x = 0; x < width; ++x) {
                // Each byte is read unsigned and bucketed by 64: byte -1 gives 255, a space, and
                // 100 gives '+'.
                final int pixel = row[x] & 255;
                final char value = (pixel < 64) ? '#' :
                        (pixel < 128) ? '+' :
                                (pixel < 192) ? '.' : ' ';
                builder.append(value);
            }
            builder.append('\n');
        }
        return builder.toString();
    }
}
