/*
 * Static helpers that build an ImageReader holding up to 4 PRIVATE-format images usable as
 * GPU-sampled textures, and a WindowInsets.Builder seeded from existing insets; prepare does
 * nothing.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;
import android.view.WindowInsets;

public final class ImageHelper {
    public static void prepare() {
    }

    /**
     * 创建 PRIVATE 格式、最多 4 张图、供 GPU 采样的 ImageReader。
     */
    public static ImageReader newImageReader(int width, int height) {
        return ImageReader.newInstance(width, height,
                ImageFormat.PRIVATE,
                4,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static WindowInsets.Builder newInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
