/*
 * A drawing layer that turns touch gestures into smoothed freehand strokes and paints them over
 * whatever lies beneath the view. onTouchEvent builds the live stroke in path. When the finger
 * lifts, it files that stroke into paths with the color and width current at that moment. onDraw
 * replays every stored stroke and then the live one through the single shared Paint.
 * updateVisibility shows or hides the listener's undo control whenever the stroke count may have
 * changed, and getBitmap renders the whole view into a new bitmap.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

import unnamed.DrawListenerImpl;
import unnamed.Pair3;

public class DrawImageView extends View {
    public int color;
    public int paintWidth;
    /**
     * Where the current stroke began; on lift it is compared with the final point to detect a tap
     * that never moved.
     */
    public float downX;
    public float downY;
    /**
     * Previous touch point; it becomes the control point of the next curve segment.
     */
    public float lastX;
    public float lastY;
    public final Paint paint;
    public Path path;
    /** Finished strokes and the color and width each was drawn with. */
    public final LinkedHashMap<Path, Pair3<Integer, Float>> paths;
    /**
     * Stays null until setListener is called, so updateVisibility does nothing before then,
     * including the call made from the constructor.
     */
    public DrawListener listener;

    public DrawImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        path = new Path();
        var paint = new Paint();
        this.paint = paint;
        setColor(Color.BLACK);
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setPaintWidth(5);
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);
        this.paths = new LinkedHashMap<>();
        updateVisibility();
    }

    /**
     * Reads the current color and width settings, not the shared paint, which may still hold the
     * values of an earlier draw.
     */
    private Pair3<Integer, Float> getPaintStyle() {
        var paint = this.paint;
        var color = this.color;
        var strokeWidth = (float) this.paintWidth;
        return new Pair3<>(color, strokeWidth);
    }

    /**
     * Shows the undo control when at least one stroke is stored and hides it when none is; the
     * listener must be a DrawListenerImpl or the cast throws.
     */
    public final void updateVisibility() {
        var paths = this.paths;
        Log.d("path size = ", String.valueOf(paths.size()));
        var listener = this.listener;
        if (listener != null) {
            var size = paths.size();
            ((DrawListenerImpl) listener).undoView
                    .setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Bitmap.createBitmap rejects a zero width or height, so this fails if called before layout
     * has given the view a size; the transparent fill keeps undrawn pixels clear.
     */
    public Bitmap getBitmap() {
        var w = getWidth();
        var h = getHeight();
        var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        var canvas = new Canvas(bitmap);
        canvas.drawColor(0);
        draw(canvas);
        return bitmap;
    }

    public int getColor() {
        return this.color;
    }

    public int getPaintWidth() {
        return this.paintWidth;
    }

    public int getPathSize() {
        return paths.size();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        var paths = this.paths;
        var paint = this.paint;

        // The shared paint is set to each stroke's own color and width before drawing it, since
        // every stroke goes through the same Paint object.
        for (var entry : paths.entrySet()) {
            var path = (Path) entry.getKey();
            var r = (Pair3) entry.getValue();
            paint.setColor((Integer) r.first);
            paint.setStrokeWidth((Float) r.second);
            canvas.drawPath(path, paint);
        }

        // The live stroke uses the current settings, so a color change shows at once on a stroke
        // still being drawn.
        paint.setColor(this.color);
        paint.setStrokeWidth(paintWidth);
        canvas.drawPath(path, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = (float) event.getX();
        float y = (float) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a quadratic curve whose control point is the previous touch and
                // whose end is the midpoint to the new touch, which rounds off corners; for last
                // (0,0) and new (10,4) the segment ends at (5,2).
                path.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                lastX = x;
                lastY = y;
                // Closes the gap from the last midpoint to the actual lift point.
                path.lineTo(lastX, lastY);
                // a tap without movement still leaves a visible dot
                if (downX == lastX && downY == lastY) {
                    path.lineTo(lastX, lastY + 2);
                    path.lineTo(lastX + 1, lastY + 2);
                    path.lineTo(lastX + 1, lastY);
                }
                // Stored with the style current now; the fresh Path below is needed because the
                // next down event would otherwise reset the stroke just stored.
                paths.put(path, getPaintStyle());
                updateVisibility();
                path = new Path();
                break;
            default:
                break;
        }

        // Returning true keeps the view receiving the rest of the gesture after the down event.
        invalidate();
        return true;
    }

    public void setColor(int i) {
        this.color = i;
    }

    public void setListener(DrawListener drawListener) {
        this.listener = drawListener;
    }

    public void setPaintWidth(int i) {
        this.paintWidth = i;
    }

    public interface DrawListener {
    }
}
