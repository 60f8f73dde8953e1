/*
 * Draws the scan overlay over the camera preview. It shades the area outside CameraManager's
 * framing rectangle, strokes a border around that rectangle, and draws a dot for each candidate
 * point reported since the last frame. Points may be added from another thread, so
 * addPossibleResultPoint and onDraw both guard the list with the view's own lock.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;

public final class ViewfinderView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    public long lastDrawTime;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
        // postInvalidate may be called off the UI thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.instance;
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // The four rectangles cover the bands above, left of, right of and below the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFF2E7D32);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFC107);
        synchronized (this) {
            for (ResultPoint point : possibleResultPoints) {
                // Points are offset by the frame's top-left corner, and the list is cleared after
                // drawing, so each point is shown for one frame only.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6f, paint);
            }
            possibleResultPoints.clear();
        }
        lastDrawTime = System.currentTimeMillis();
    }
}
