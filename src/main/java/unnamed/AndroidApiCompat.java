package unnamed;

import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.ImageReader;
import android.view.View;
import android.view.WindowInsets;

/**
 * Static wrappers around newer platform calls.
 */
public final class AndroidApiCompat {

  /**
   * Each wrapper calls a newer platform method directly, so callers must check the SDK level
   * first.
   */
  public static ImageReader newImageReader(int readWidth, int readHeight) {
    // Format 1 is RGBA_8888, at most 3 images; usage 768 is GPU sampled image plus GPU color output.
    return ImageReader.newInstance(readWidth, readHeight, 1, 3, 768L);
  }

  /**
   * The visibility comes before the view here, the reverse of most wrappers.
   */
  public static void setTransitionVisibility(int v, View view) {
    view.setTransitionVisibility(v);
  }

  public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
    builder.setAllowedCapturePolicy(policy);
  }

  public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
    builder.setStableInsets(insets);
  }
}
