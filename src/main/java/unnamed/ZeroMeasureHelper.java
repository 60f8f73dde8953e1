/*
 * Lets a panel view collapse to nothing: onHide sets a flag, and from then on measure hides the
 * view and swaps both incoming measure specs for an exact zero. Before that, the specs pass
 * through unchanged.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public final class ZeroMeasureHelper implements PanelViewHandler {

    public final View view;

    public boolean collapsed;

    public ZeroMeasureHelper(final View view, final AttributeSet attributeSet) {
        this.collapsed = false;
        this.view = view;
        if (attributeSet != null) {
            TypedArray a = null;
            try {
                // The TypedArray is recycled in the finally block even if reading the attribute
                // throws.
                a = view.getContext().obtainStyledAttributes(attributeSet, R.styleable.KPSwitchPanelLayout);
                a.getBoolean(R.styleable.KPSwitchPanelLayout_ignore_recommend_height, false);
            } finally {
                if (a != null) a.recycle();
            }
        }
    }

    /** Once collapsed, hides the view and measures it as zero by zero. */
    public final int[] measure(final int n, final int n2) {
        int measureSpec = n;
        int measureSpec2 = n2;
        if (this.collapsed) {
            this.view.setVisibility(View.GONE);
            measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            measureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        // Returns the width spec first and the height spec second, in argument order.
        return new int[]{measureSpec, measureSpec2};
    }

    @Override
    public final void onHide() {
        this.collapsed = true;
    }

    @Override
    public final void onShow() {
    }
}
