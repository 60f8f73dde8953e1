/*
 * Implements ViewPropertyImpl by calling the View methods for transition alpha, matrix transforms,
 * animation matrix and bounds directly. Transition visibility goes through AndroidApiCompat.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public final class ViewUtilsImpl extends ViewPropertyImpl {

    @Override
    public final float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public final void setViewTransitionAlpha(View view, float f) {
        view.setTransitionAlpha(f);
    }

    @Override
    public final void setTransitionVisibility(int visibility, View view) {
        // Note the argument order: visibility first, then the view.
        AndroidApiCompat.setTransitionVisibility(visibility, view);
    }

    @Override
    public final void transformToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    @Override
    public final void transformToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    @Override
    public final void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    /**
     * The four ints are passed on in order as left, top, right and bottom.
     */
    @Override
    public final void setViewBounds(View view, int i, int i2, int i3, int i4) {
        view.setLeftTopRightBottom(i, i2, i3, i4);
    }
}
