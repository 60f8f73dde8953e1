/*
 * Draws a filled pie chart centred in the view, with one slice for each PiePiece whose value is
 * positive, sized by its share of the total and painted in its color. setData replaces the list
 * and asks for a redraw. onDraw recomputes the square bounds from the current size and radius on
 * every draw, so size changes need no extra handling. Slices start at the top and run clockwise in
 * list order.
 */
package org.garrorio.wowtalkbiz.ui;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.model.PiePiece;


public class PieChartView extends View {
    public final ArrayList<PiePiece> pieces;   // 数据图列表数据
    public final RectF bounds;                 // 数据图矩形边界
    /**
     * In pixels; defaults to 200 unless the styleable's first attribute sets a dimension.
     */
    public float radius;                       // 半径

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int idx) {
        super(context, attrs, idx);

        radius = 200;
        pieces = new ArrayList<>();
        bounds = new RectF();

        // Index 0 of the PieChartView styleable is read, and the TypedArray is recycled right
        // after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChartView);
        radius = a.getDimension(0, radius);
        a.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // update bounds
        bounds.left = (float) (getWidth() / 2) - radius;
        bounds.top = (float) (getHeight() / 2) - radius;
        bounds.right = bounds.left + radius * 2;
        bounds.bottom = bounds.top + radius * 2;

        // The total includes pieces with zero or negative values, even though they get no slice.
        float totalValue = 0;
        for (PiePiece piece : pieces) {
            totalValue += piece.value;
        }
        // a accumulates the drawn values, so each slice starts where the previous one ended.
        // Example: values 1 and 3 give a total of 4; the first slice starts at 270 degrees (top)
        // and sweeps 90, and the second starts at 360 and sweeps 270.
        float a = 0;
        for (PiePiece piece : pieces) {
            // Skipping non-positive values also means an all-zero list draws nothing and never
            // divides by the zero total.
            if (piece.value > 0) {
                Paint p = new Paint();
                //设置抗锯齿
                p.setFlags(Paint.ANTI_ALIAS_FLAG);
                p.setStyle(Paint.Style.FILL);
                p.setColor(piece.color);
                canvas.drawArc(bounds, a / totalValue * 360 + 270, 360 * (piece.value / totalValue), true, p);
                a += piece.value;
            }
        }
    }


    /**
     * Copies the items into the view's own list. A null argument keeps the current pieces but
     * still triggers a redraw.
     */
    public void setData(List<PiePiece> pieces) {
        if (pieces != null) {
            this.pieces.clear();
            this.pieces.addAll(pieces);
        }
        invalidate();
    }
}
