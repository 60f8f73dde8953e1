/*
 * Wraps two platform calls: a TaskDescription from a label and color with no icon resource (0),
 * and a software allocator for ImageDecoder.
 */
package unnamed;

import android.app.ActivityManager;
import android.graphics.ImageDecoder;

public final class SystemImageCompat {
    public static ActivityManager.TaskDescription createTaskDescription(int color, String label) {
        return new ActivityManager.TaskDescription(label, 0, color);
    }

    public static void setSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
