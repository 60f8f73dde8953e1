/*
 * Draws a row of four PIN dots, where the first `length` use the filled drawable and the rest use
 * the empty one. Both drawables come from the PinCodeThumbView styled attributes. onSizeChanged
 * splits the padded width into four equal cells, and onDraw centres each bitmap in its cell.
 * Callers only call setLength, which stores the count and schedules a redraw.
 */
package org.garrorio.wowtalkbiz.me;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;


public class PinCodeThumbView extends View {
    public float cellWidth;
    public float cellHeight;
    public int length;
    public final Paint paint = new Paint();
    public final Drawable emptyDrawable;
    public final Drawable filledDrawable;

    public PinCodeThumbView(Context context) {
        this(context, null);
    }

    public PinCodeThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.PinCodeThumbView);
        // Attribute index 0 is the empty-dot image and index 1 the filled-dot image; onDraw casts
        // both to BitmapDrawable, so any other drawable type throws ClassCastException when
        // drawing.
        emptyDrawable = typedArray.getDrawable(0);
        filledDrawable = typedArray.getDrawable(1);
        typedArray.recycle();
        // Starts with every dot empty.
        setLength(0);
    }
    @Override
    public final void onDraw(Canvas canvas) {
        int y = getPaddingTop();
        int x = getPaddingLeft();
        // Always four cells: a length of 0 draws four empty dots, and 4 or more draws four filled
        // ones.
        for (int i = 0; i < 4; i++) {
            Bitmap drawBitmap = (i < length) ? ((BitmapDrawable) filledDrawable).getBitmap() : ((BitmapDrawable) emptyDrawable).getBitmap();
            int drawBitmapWidth = drawBitmap.getWidth();
            int drawBitmapHeight = drawBitmap.getHeight();
            // With padding-left 10, cellWidth 100 and a 40 px bitmap, cell i=2 is drawn at 200 +
            // 10 + 30 = 240.
            float left = cellWidth * i + x + (int) ((cellWidth - drawBitmapWidth) / 2.0f);
            float top = (float) (y + (int) ((cellHeight - drawBitmapHeight) / 2.0f));
            canvas.drawBitmap(drawBitmap, left, top, paint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int availableWidth = w - getPaddingLeft() - getPaddingRight();
        int availableHeight = h - getPaddingTop() - getPaddingBottom();
        // Integer division happens before the float assignment, so an available width of 403 gives
        // cells of 100 and the 3 px remainder is left unused on the right.
        cellWidth = availableWidth / 4;
        cellHeight = availableHeight;
    }

    /**
     * 设置密码长度
     *
     * @param length 密码长度
     */
    public void setLength(int length) {
        this.length = length;
        // postInvalidate can be called from any thread and makes onDraw run again with the new
        // count.
        postInvalidate();
    }
}
