/*
 * Stand-in for WheelView (com.contrarywind.view, the wheel of Android-PickerView), which no
 * registry serves: a vertical wheel of items from an IndexedItems adapter. The centre row is the
 * selection; dragging moves it one row per row height and tells the listener the new index on
 * release.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import unnamed.IndexListener;
import unnamed.IndexedItems;

/**
 * Draws the rows flat, with no 3D curve, and a drag only snaps by whole rows on release, with no
 * fling or settling animation, unlike the library wheel.
 */
public class WheelView extends View {

    public enum DividerType { FILL, WRAP, CIRCLE }

    public IndexListener onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndexedItems adapter;
    private int currentItem;
    private String label;
    private boolean centerLabelOnly = true;
    private boolean cyclic;
    private int gravity = Gravity.CENTER;
    private int textXOffset;
    private int visibleCount = 7;
    private boolean alphaGradient;
    private int dividerColor = 0xFFD5D5D5;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacing = 1.6f;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private float textSize;
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setAdapter(IndexedItems adapter) {
        this.adapter = adapter;
        if (currentItem >= count()) {
            currentItem = Math.max(0, count() - 1);
        }
        invalidate();
    }

    public IndexedItems getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabelOnly) {
        this.centerLabelOnly = centerLabelOnly;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnItemSelectedListener(IndexListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setTextXOffset(int offset) {
        this.textXOffset = offset;
    }

    public void setItemsVisibleCount(int count) {
        // An even count gets one more row so that the selection sits in the middle.
        this.visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
    }

    public void setDividerType(DividerType type) {
        this.dividerType = type;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacing = multiplier;
        requestLayout();
    }

    public void setTextColorOut(int color) {
        this.textColorOut = color;
    }

    public void setTextColorCenter(int color) {
        this.textColorCenter = color;
    }

    public void setTextSize(float sp) {
        this.textSize = sp * getResources().getDisplayMetrics().scaledDensity;
        requestLayout();
    }

    private int count() {
        return adapter == null ? 0 : adapter.size2();
    }

    private float rowHeight() {
        return textSize * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * visibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        paint.setColor(dividerColor);
        // WRAP and CIRCLE both draw the two lines inset by a quarter of the width here, while the
        // library draws a circle for CIRCLE and fits the lines to the text for WRAP.
        float left = dividerType == DividerType.FILL ? 0 : getWidth() / 4f;
        canvas.drawLine(left, centerY - row / 2, getWidth() - left, centerY - row / 2, paint);
        canvas.drawLine(left, centerY + row / 2, getWidth() - left, centerY + row / 2, paint);
        if (n == 0) {
            return;
        }
        int half = visibleCount / 2;
        for (int k = -half - 1; k <= half + 1; k++) {
            int index = currentItem + k;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + k * row + dragOffset;
            boolean center = Math.abs(y - centerY) < row / 2;
            String text = String.valueOf(adapter.getItem(index));
            if (label != null && (!centerLabelOnly || center)) {
                text = text + label;
            }
            paint.setColor(center ? textColorCenter : textColorOut);
            if (alphaGradient && !center) {
                paint.setAlpha(Math.max(40, 255 - (int) (Math.abs(y - centerY) / (half * row + 1) * 215)));
            }
            float width = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = 0;
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - width;
            } else {
                x = (getWidth() - width) / 2;
            }
            canvas.drawText(text, x + textXOffset, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener hears the new index at once on release, not after a scroll settles
                // as in the library.
                scrollBy(Math.round(-dragOffset / rowHeight()));
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the selection by rows (down is positive), wrapping when cyclic, and reports it. */
    private void scrollBy(int rows) {
        int n = count();
        if (n == 0 || rows == 0) {
            return;
        }
        int target = currentItem + rows;
        target = cyclic ? ((target % n) + n) % n : Math.max(0, Math.min(n - 1, target));
        if (target != currentItem) {
            currentItem = target;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onIndexChanged(target);
            }
        }
    }
}
