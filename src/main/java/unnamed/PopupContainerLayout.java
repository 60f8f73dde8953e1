/*
 * Lays out popup children the way a window manager would place windows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Places each child by the gravity and x/y offset of its WindowManager.LayoutParams.
 */
public final class PopupContainerLayout extends ViewGroup {
    public final Rect bounds = new Rect();
    public final Rect outRect = new Rect();

    public PopupContainerLayout(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        for (int i5 = 0; i5 < getChildCount(); i5++) {
            View childAt = getChildAt(i5);
            // Every child must carry WindowManager.LayoutParams; any other type throws
            // ClassCastException here.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) childAt.getLayoutParams();
            // The shared Rect is reset to the full layout rectangle for each child, so one child's
            // placement never affects another's.
            this.bounds.set(i, i2, i3, i4);
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Fits a box of the measured size into bounds by gravity, shifted by x and y; e.g.
            // TOP|LEFT in (0,0,1080,1920), a 200x100 child and x=10, y=20 give (10,20,210,120).
            Gravity.apply(layoutParams.gravity, measuredWidth, measuredHeight, this.bounds, layoutParams.x, layoutParams.y, this.outRect);
            Rect rect = this.outRect;
            childAt.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            View childAt = getChildAt(i3);
            // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so each child may be as large as the
            // container but no larger.
            childAt.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(i2), Integer.MIN_VALUE));
        }
        // The container's own size comes from the default View measurement of the incoming specs,
        // not from its children.
        super.onMeasure(i, i2);
    }
}
