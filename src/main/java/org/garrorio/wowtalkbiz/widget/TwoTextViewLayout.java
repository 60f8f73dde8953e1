/*
 * Layout for a first child plus at most one non-GONE sibling, placed side by side. onMeasure
 * measures the sibling at full size first, then shrinks the first child when the two together
 * overflow the offered width. As a result, the sibling keeps its natural width and the first child
 * gets whatever room is left. onLayout puts the first child at its top-left margins and the
 * sibling directly after it, aligned to the bottom. Both methods read child 0 without a null
 * check, so the layout needs at least one child.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class TwoTextViewLayout extends RelativeLayout {
    public TwoTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TwoTextViewLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View firstView = getChildAt(0);
        View secondView = null;
        int count = getChildCount();
        // onMeasure has already rejected more than one non-GONE sibling, so the first non-GONE
        // sibling found is the only one.
        for (int i = 1; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                secondView = child;
                break;
            }
        }
        RelativeLayout.LayoutParams firstLp = (LayoutParams) firstView.getLayoutParams();
        firstView.layout(firstLp.leftMargin, firstLp.topMargin, firstLp.leftMargin + firstView.getMeasuredWidth() + firstLp.rightMargin, firstLp.topMargin + firstView.getMeasuredHeight() + firstLp.bottomMargin);
        if (secondView != null && View.GONE != secondView.getVisibility()) {
            RelativeLayout.LayoutParams lp = (LayoutParams) secondView.getLayoutParams();
            // The sibling starts after the first child's full horizontal extent. For example,
            // first leftMargin 8, width 100 and rightMargin 4, with sibling leftMargin 6, gives a
            // left edge of 118.
            int tempLeft = firstLp.leftMargin + firstView.getMeasuredWidth() + firstLp.rightMargin + lp.leftMargin;
            int tempRight = tempLeft + secondView.getMeasuredWidth();
            // The sibling is aligned to the bottom edge of this layout, less its bottom margin,
            // rather than to the first child's top.
            int tempBottom = this.getMeasuredHeight() - lp.bottomMargin;
            int tempTop = tempBottom - secondView.getMeasuredHeight() - lp.topMargin;
            secondView.layout(tempLeft, tempTop, tempRight, tempBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View firstView = getChildAt(0);
        View secondView = null;
        int alreadyVisibleChildViews = 0;
        int count = getChildCount();
        // INVISIBLE siblings are counted too, because they still take space, so only GONE ones are
        // exempt from the two-child limit.
        for (int i = 1; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                secondView = child;
                ++alreadyVisibleChildViews;
            }
        }

        if (alreadyVisibleChildViews > 1) {
            throw new RuntimeException("visible/invisible child views are more than 2!");
        }

        int widthMod = MeasureSpec.getMode(widthMeasureSpec);
        int heightMod = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int secondViewWidth = 0;
        int secondViewMargin = 0;
        if (secondView != null) {
            ViewGroup.MarginLayoutParams secondLp = (ViewGroup.MarginLayoutParams) secondView.getLayoutParams();
            secondViewMargin = View.GONE == secondView.getVisibility()
                    ? 0
                    : secondLp.leftMargin + secondLp.rightMargin;
            if (View.GONE != secondView.getVisibility()) {
                // The sibling is measured first against the full parent spec, so its width is
                // fixed before the first child's share is worked out.
                measureChild(secondView, widthMeasureSpec, heightMeasureSpec);
                secondViewWidth = secondView.getMeasuredWidth();
            } else {
                secondViewWidth = 0;
            }
        }

        ViewGroup.MarginLayoutParams firstLp = (ViewGroup.MarginLayoutParams) firstView.getLayoutParams();
        measureChild(firstView, widthMeasureSpec, heightMeasureSpec);
        int firstViewWidth = firstView.getMeasuredWidth();
        int firstViewMargin = firstLp.leftMargin + firstLp.rightMargin;

        // For example, with widthSize 300, a first child of 250 plus 10 margin and a sibling of 80
        // plus 10 margin, the total is 350, so the first child is remeasured at 300 - 80 - 10 - 10
        // = 200.
        if (firstViewWidth + firstViewMargin + secondViewWidth + secondViewMargin > widthSize) {
            firstViewWidth = widthSize - secondViewWidth - firstViewMargin - secondViewMargin;
            // The parent's width mode is kept, so EXACTLY forces the first child to 200 and
            // AT_MOST caps it there.
            firstView.measure(MeasureSpec.makeMeasureSpec(firstViewWidth, widthMod), heightMeasureSpec);
        }

        int widthSum = 0;
        int heightSum = 0;

        // Width is the sum of every non-GONE child's width plus horizontal margins, and height is
        // the tallest child plus its vertical margins.
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (View.GONE != child.getVisibility()) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                widthSum += childWidth + lp.leftMargin + lp.rightMargin;
                heightSum = Math.max(heightSum, childHeight + lp.topMargin + lp.bottomMargin);
            }
        }
        // Only an EXACTLY spec overrides the content size. AT_MOST and UNSPECIFIED both report the
        // summed width and the tallest height.
        setMeasuredDimension(
                widthMod == MeasureSpec.EXACTLY ? widthSize : widthSum,
                heightMod == MeasureSpec.EXACTLY ? heightSize : heightSum);
    }

}
