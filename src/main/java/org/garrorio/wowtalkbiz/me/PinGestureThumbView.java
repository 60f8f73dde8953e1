/*
 * Shows a small read-only 3×3 preview of a pattern, drawing the selected-dot image for each cell
 * marked in selected and the normal dot elsewhere. setPattern marks cells, clearSelection unmarks
 * all of them, and each schedules a redraw. Cell sizes come from onSizeChanged as in the pattern
 * view, but the dot images are drawn at their own size without scaling.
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

import java.lang.reflect.Array;
import java.util.List;

import unnamed.IntPair3;

public class PinGestureThumbView extends View {
    public final Paint paint;
    public final Drawable dotDrawable;
    public float cellWidth;
    public float cellHeight;
    public final Drawable selectedDotDrawable;
    public final boolean[][] selected;

    public PinGestureThumbView(Context context) {
        this(context, null);
    }

    public PinGestureThumbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinGestureThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.selected = (boolean[][]) Array.newInstance(Boolean.TYPE, 3, 3);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinGestureThumbView);
        // Attribute index 0 is the normal dot and 1 the selected dot; both must be BitmapDrawables
        // because onDraw casts them.
        this.dotDrawable = a.getDrawable(0);
        this.selectedDotDrawable = a.getDrawable(1);
        a.recycle();
        clearSelection();
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.cellWidth = ((w - getPaddingLeft()) - getPaddingRight()) / 3;
        this.cellHeight = ((h - getPaddingTop()) - getPaddingBottom()) / 3;
    }

    public final void clearSelection() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.selected[i][j] = false;
            }
        }
        postInvalidate();
    }

    /**
     * Only sets flags and never clears them, so cells from an earlier pattern remain unless
     * clearSelection runs first; every row and column must be 0..2.
     */
    public void setPattern(List<IntPair3> pattern) {
        if (pattern != null && pattern.size() > 0) {
            for (int i = 0; i < pattern.size(); i++) {
                IntPair3 cp = pattern.get(i);
                this.selected[cp.first][cp.second] = true;
            }
        }
        postInvalidate();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        float cw = this.cellWidth;
        float ch = this.cellHeight;
        for (int i = 0; i < 3; i++) {
            float y = paddingTop + (i * ch);
            for (int j = 0; j < 3; j++) {
                float x = paddingLeft + (j * cw);
                boolean dotSelected = this.selected[i][j];
                Drawable d = dotSelected ? this.selectedDotDrawable : this.dotDrawable;
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                // Each image is centred in its cell with the offset truncated to whole pixels,
                // e.g. cw 100 and a 45 px bitmap give 27, not 27.5.
                canvas.drawBitmap(bitmap, x + ((int) ((cw - bitmap.getWidth()) / 2.0f)), y + ((int) ((ch - bitmap.getHeight()) / 2.0f)), this.paint);
            }
        }
    }
}
