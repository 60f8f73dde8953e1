/*
 * Lays out children left to right, wrapping to a new row when the next child would pass the
 * available width, with spacing around each child and a row cap of maxLines. onMeasure walks the
 * children to total the line widths and heights, and uses those totals only when a dimension is
 * not EXACTLY. onLayout repeats the wrapping with the measured sizes, and the row index sets each
 * child's vertical position.
 */
package org.garrorio.wowtalkbiz.ui;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Logger2;

public class SearchHistoryViewGroup extends ViewGroup {
    /**
     * 每行水平方向间距
     */
    public int horizontalSpacing;
    /**
     * 每行竖直方向间距
     */
    public int verticalSpacing;
    /**
     * 最大行数
     */
    public int maxLines;

    private static final String TAG = "SearchHistoryViewGroup";

    public SearchHistoryViewGroup(Context context) {
        super(context);
    }

    public SearchHistoryViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor reads the attributes. Here spacing defaults to 10 pixels and
        // maxLines to 5. The one-argument constructor leaves all three at 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchHistoryViewGroup);
        horizontalSpacing = (int) ta.getDimension(1, 10f);
        verticalSpacing = (int) ta.getDimension(2, 10f);
        maxLines = ta.getInt(0,5);
        ta.recycle();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger2.info(TAG, "changed = " + changed + " left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);
        int rows = 0;
        //当前的子View个数
        int childSum = getChildCount();
        //当前子View位置
        int childLeft = 0;
        int childTop = top;
        //根据子View的个数layout
        for (int i = 0; i != childSum; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            childLeft = childLeft + measuredWidth + horizontalSpacing;
            childTop = rows * (measuredHeight + verticalSpacing) + verticalSpacing + measuredHeight;
            if (childLeft > right - left) {
                childLeft = measuredWidth + horizontalSpacing;
                rows += 1;
                if (rows >= maxLines) break;
                childTop = rows * (measuredHeight + verticalSpacing) + verticalSpacing + measuredHeight;
            }
            childView.layout(childLeft - measuredWidth, childTop - measuredHeight, childLeft, childTop);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取当前ViewGroup的实际大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //获取当前控件的宽高模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //记录每一行的宽高
        int lineWidth = 0;
        int lineHeight = 0;

        int width = 0;
        int height = 0;

        int count = getChildCount();
        int line = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth() + horizontalSpacing;
            int childHeight = child.getMeasuredHeight() + verticalSpacing;

            //换行
            if (lineWidth + childWidth > sizeWidth) {
                line++;
                // line counts wraps from 0, so measuring stops at the first wrap that makes line
                // exceed maxLines.
                if (line > maxLines) break;
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                //记录当前行的高度，下一行的高度增加
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                //不换行则累加宽度，记录最大高度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == count - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        //ViewGroup的测量值是子View累加出来的，特殊情况
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }
}
