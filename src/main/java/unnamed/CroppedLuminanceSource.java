/*
 * Exposes a rectangular crop of a row-major byte image, one byte per pixel, as a ByteRaster,
 * keeping a reference to the full backing array.
 */
package unnamed;

/**
 * 裁剪过的亮度源
 */
public final class CroppedLuminanceSource extends ByteRaster {
    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;
    public final int left;
    public final int top;

    public CroppedLuminanceSource(int dataWidth, int dataHeight, int left, int top, int width, int height, byte[] data) {
        super(width, height);
        // Only the right and bottom edges are checked: in a 640x480 image, left 600 with width 50
        // reaches 650 > 640 and throws.
        if (width + left > dataWidth || height + top > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public final byte[] createRow() {
        int dataWidth = this.dataWidth;
        byte[] data = this.data;
        int width = this.width;
        int height = this.height;
        // When the crop covers the whole image, the backing array itself is returned, so writes to
        // the result change the source.
        if (width == dataWidth && height == dataHeight) {
            return data;
        }
        int size = width * height;
        byte[] bytes = new byte[size];
        int offset = top * dataWidth + left;
        int y = 0;
        // A full-width crop is one contiguous block, so a single copy starting at row top is
        // enough.
        if (width == dataWidth) {
            System.arraycopy(data, offset, bytes, 0, size);
            return bytes;
        }
        // Otherwise rows are copied one by one, and offset advances by dataWidth each time. For
        // example, left 10, top 5 and dataWidth 100 start at 510, then 610.
        for (; y < height; y++) {
            System.arraycopy(data, offset, bytes, y * width, width);
            offset += dataWidth;
        }
        return bytes;
    }

    @Override
    public final byte[] fillRow(int y, byte[] row) {
        if (y < 0 || y >= height) {
            throw new IllegalArgumentException(ColorUtil.withPrefix(y, "Requested row is outside the image: "));
        }
        int width = this.width;
        // A caller's row buffer is reused when it is long enough; otherwise a new one is allocated
        // and returned.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }
}
