package org.garrorio.wowtalkbiz.wow.task;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// With a wrap_content height, this gridView measures against a very large AT_MOST height so that every row is laid out.
public class AutoresizingGridView extends GridView {

    public AutoresizingGridView(Context context) {
        super(context);
    }

    public AutoresizingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoresizingGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is 536870911, which does. Other heights pass through unchanged.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
