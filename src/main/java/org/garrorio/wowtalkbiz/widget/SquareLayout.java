/*
 * RelativeLayout that lays out its children in a square whose side is the width it is offered,
 * ignoring the height it is offered.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout{

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a minimum of 0, an UNSPECIFIED width yields 0, so the square collapses to 0 by 0 in
        // that case.
        final int width = View.getDefaultSize(0, widthMeasureSpec);
        final int height = View.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // measure both dimensions with the width to keep the layout square
        final int sizeSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
    }

}
