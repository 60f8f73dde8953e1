/*
 * Lets an EditText scroll its own text inside a scrolling parent by switching the parent's touch
 * interception on and off. dispatchTouchEvent resets the flags at the start of each gesture.
 * onTouchEvent stops the parent from intercepting until onScrollChanged reports that the text
 * reached its top or bottom, or until the finger moves more than 20 px with no text scroll. From
 * then on the parent may take the gesture.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ScrollEditText extends AppCompatEditText {

    public boolean atEdge = false;
    public boolean hasScrolled = false;
    /**
     * Largest vertical scroll offset: the laid-out text height plus the total vertical padding,
     * minus the view height. It is recomputed on every measure.
     */
    public int maxScroll;
    /**
     * Raw Y of the first move in the gesture; 0 means it has not been recorded yet.
     */
    public float downY = 0f;

    public ScrollEditText(Context context) {
        this(context, null);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            atEdge = false;
            hasScrolled = false;
            downY = 0f;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        maxScroll = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getMeasuredHeight();
    }

    @Override
    public final void onScrollChanged(int horizontal, int vertical, int oldHorizontal, int oldVertical) {
        super.onScrollChanged(horizontal, vertical, oldHorizontal, oldVertical);
        hasScrolled = true;
        // At either end the parent is allowed to intercept again, so further dragging scrolls the
        // parent instead.
        if (vertical == maxScroll || vertical == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            atEdge = true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean touchEvent = super.onTouchEvent(event);
        if (!atEdge) {
            // enable it to scroll independently in parent scroll view
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (downY == 0f) {
                downY = event.getRawY();
            }
            if (Math.abs(downY - event.getRawY()) > 20) {
                if (!hasScrolled) {
                    // the text has not scrolled, so let the parent scroll view take the move
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return touchEvent;
    }
}
