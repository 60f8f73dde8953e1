/*
 * Supplies side-sheet geometry for a sheet attached to the left edge, reading its sizes from the
 * wrapped SideSheetBehavior. Offsets run from getMinOffset, which is -(s + v_2), to getMaxOffset,
 * which is u + v_2 clamped at 0. The start and end margins both map to leftMargin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class LeftSheetCallbacks extends LayoutBehaviorCallbacks {
    public final SideSheetBehavior<? extends View> sheet;

    public LeftSheetCallbacks(SideSheetBehavior<? extends View> sideSheetBehavior) {
        this.sheet = sideSheetBehavior;
    }

    @Override
    public final float calculateOffset(int i) {
        // Maps a left position linearly so that the min offset gives 0 and the max gives 1. With
        // min -300 and max 0, position -150 gives 0.5.
        float minOffset = getMinOffset();
        return (i - minOffset) / (getMaxOffset() - minOffset);
    }

    @Override
    public final int getHiddenOffset() {
        return -this.sheet.s;
    }

    @Override
    public final int getInnerMargin() {
        return this.sheet.v_2;
    }

    @Override
    public final int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public final int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.leftMargin;
    }

    @Override
    public final int getMaxOffset() {
        SideSheetBehavior<? extends View> sideSheetBehavior = this.sheet;
        return Math.max(0, sideSheetBehavior.u + sideSheetBehavior.v_2);
    }

    @Override
    public final int getMinOffset() {
        SideSheetBehavior<? extends View> sideSheetBehavior = this.sheet;
        return -sideSheetBehavior.s - sideSheetBehavior.v_2;
    }

    @Override
    public final int getParentStart(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getLeft();
    }

    @Override
    public final int getSwipeDirection() {
        return 1;
    }

    @Override
    public final <V extends View> int getViewEnd(V v) {
        return v.getRight() + this.sheet.v_2;
    }

    @Override
    public final boolean isFlingVelocityHigh(float f, float f2) {
        // A fling counts only when horizontal speed exceeds vertical speed and also exceeds 500.
        // (600, 100) is true, while (400, 100) and (600, 700) are false.
        if (Math.abs(f) <= Math.abs(f2)) {
            return false;
        }
        return Math.abs(f) > 500.0f;
    }

    @Override
    public final boolean isPastThreshold(View view, float f) {
        float left = view.getLeft();
        SideSheetBehavior<? extends View> sideSheetBehavior = this.sheet;
        // Adds f times the sheet's r to the left edge and tests whether the result's magnitude
        // exceeds 0.5.
        return Math.abs((sideSheetBehavior.r * f) + left) > 0.5f;
    }

    @Override
    public final boolean isPositiveVelocity(float f) {
        return f > 0.0f;
    }

    @Override
    public final boolean shouldHide(View view) {
        // Hides when the right edge lies before half the offset span. With min -300 and max 0 the
        // span is 300, so the sheet hides when right < 150.
        return view.getRight() < (getMaxOffset() - getMinOffset()) / 2;
    }

    @Override
    public final void setMarginIfVisible(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        // leftMargin is changed only when i is at most the sheet's t.
        if (i <= this.sheet.t) {
            marginLayoutParams.leftMargin = i2;
        }
    }

    @Override
    public final void setMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        marginLayoutParams.leftMargin = i;
    }
}
