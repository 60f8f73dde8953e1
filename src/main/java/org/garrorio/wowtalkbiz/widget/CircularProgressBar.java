/*
 * Square view that draws a ring track, a clockwise progress arc starting at twelve o'clock, and a
 * filled centre disc unless clicked. The constructor reads colours, stroke widths and the start
 * progress from the CircularProgressBar styleable by index. onMeasure makes the view square and
 * insets the drawing bounds by half the wider stroke so no stroke is clipped at the edge.
 */
package org.garrorio.wowtalkbiz.widget;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;


public class CircularProgressBar extends View {

    /**
     * Percent of a full turn. setProgress caps it at 100, but the value read from XML is not
     * capped.
     */
    public float progress = 0;
    public final Paint progressPaint;
    public final Paint trackPaint;
    public final Paint centerPaint;
    public float progressStrokeWidth = 1;
    public float trackStrokeWidth = 1;
    /**
     * In Android's clockwise angle convention 0 is three o'clock, so -90 starts the arc at twelve.
     */
    public final int startAngle = -90;
    /**
     * When true, onDraw skips the centre disc.
     */
    public boolean clicked = false;

    public final RectF bounds = new RectF();

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
        invalidate();
    }

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // load the styled attributes and set their properties
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);

        int progressColor;
        int trackColor;
        int centerColor;
        try {
            // Styleable indices used here: 0 track colour, 1 track width, 2 progress, 3 progress
            // colour, 4 progress width, 5 centre colour.
            progress = attributes.getFloat(2, progress);

            progressStrokeWidth = attributes.getDimension(4, 1);
            trackStrokeWidth = attributes.getDimension(1, 1);

            progressColor = attributes.getInt(3, Color.BLUE);
            centerColor = attributes.getInt(5, Color.RED);
            trackColor = attributes.getInt(0, Color.WHITE);
        } finally {
            attributes.recycle();
        }

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackStrokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);

        // Paint's default FILL style makes the centre a solid disc; the stroke width does not
        // change a fill.
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(centerColor);
        centerPaint.setStrokeWidth(1);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = getSuggestedMinimumWidth();

        int finalWidth = getDefaultSize(defaultWidth, widthMeasureSpec);
        int defaultHeight = getSuggestedMinimumHeight();

        int finalHeight = getDefaultSize(defaultHeight, heightMeasureSpec);

        // Example: resolved 200 by 150 gives a 150 by 150 view.
        int size = Math.min(finalWidth, finalHeight);
        setMeasuredDimension(size, size);

        // Example: strokes 8 and 4 on size 150 give bounds 4 to 146 on both axes, so the 8px
        // stroke fits fully.
        bounds.set(
                0f + (progressStrokeWidth > trackStrokeWidth ? progressStrokeWidth : trackStrokeWidth) / 2f,
                0f + (progressStrokeWidth > trackStrokeWidth ? progressStrokeWidth : trackStrokeWidth) / 2f,
                size - (progressStrokeWidth > trackStrokeWidth ? progressStrokeWidth : trackStrokeWidth) / 2f,
                size - (progressStrokeWidth > trackStrokeWidth ? progressStrokeWidth : trackStrokeWidth) / 2f
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the background ring
        canvas.drawOval(bounds, trackPaint);

        // draw the arc using the calculated sweep angle
        float sweepAngle = progress * 360 / 100;
        // With useCenter false only the arc line is drawn, not a pie wedge.
        canvas.drawArc(bounds, startAngle, sweepAngle, false, progressPaint);
        if (!clicked) {
            // sqrt of width squared is just the width. Example: bounds width 142 and stroke 8 give
            // a radius of 71 minus 8, which is 63, leaving a 4px gap inside the ring's inner edge
            // at 67.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), (float) (Math.sqrt(bounds.width() * bounds.width()) / 2 - progressStrokeWidth), centerPaint);
        }
    }

    public void setProgress(float progress) {
        // Example: 130 is stored as 100. Each call redraws.
        this.progress = progress <= 100 ? progress : 100;
        invalidate();
    }

}
