/*
 * Wraps four View calls: setting the animation matrix, setting the frame edges, and mapping a
 * matrix to global or local coordinates. Callers can use them without their own API-level check.
 * Each call has its own static flag, and when a call is skipped its arguments are left untouched.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

/** Calls View methods that may be missing; each is skipped for good after its first NoSuchMethodError. */
public class ViewTransformCompat extends ViewHelperBase {
    /**
     * These flags are static, so one failure turns the call off for every instance for the rest of
     * the process; all start true so the first call is tried.
     */
    public static boolean canSetAnimationMatrix = true;
    public static boolean canSetLeftTopRightBottom = true;
    public static boolean canTransformToGlobal = true;
    public static boolean canTransformToLocal = true;

    /**
     * Lint's API-level warning is suppressed because a missing method is detected at run time
     * instead.
     */
    @SuppressLint("NewApi")
    public void applyAnimationMatrix(View v, Matrix m) {
        if (canSetAnimationMatrix) {
            try {
                v.setAnimationMatrix(m);
            } catch (NoSuchMethodError nsme) {
                canSetAnimationMatrix = false;
            }
        }
    }

    @SuppressLint("NewApi")
    public void applyLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        if (canSetLeftTopRightBottom) {
            try {
                v.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError nsme) {
                canSetLeftTopRightBottom = false;
            }
        }
    }

    @SuppressLint("NewApi")
    public void applyGlobalMatrix(View v, Matrix m) {
        if (canTransformToGlobal) {
            try {
                v.transformMatrixToGlobal(m);
            } catch (NoSuchMethodError nsme) {
                canTransformToGlobal = false;
            }
        }
    }

    @SuppressLint("NewApi")
    public void applyLocalMatrix(View v, Matrix m) {
        if (canTransformToLocal) {
            try {
                v.transformMatrixToLocal(m);
            } catch (NoSuchMethodError nsme) {
                canTransformToLocal = false;
            }
        }
    }
}
