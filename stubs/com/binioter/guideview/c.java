/* Stand-in for GuideView's guide (a library that no registry serves, kept under its shortened name c): b(activity) lays a dimmed overlay over the activity with a clear window round the target and each component's view below it; dismiss() takes it away. */
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class c {
    public Configuration b;
    public b[] i;
    public float k;
    private MaskView maskView;

    public void b(Activity activity) {
        if (maskView != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        maskView = new MaskView(activity);
        RectF targetRect = new RectF();
        if (b.targetView != null) {
            int[] target = new int[2];
            int[] origin = new int[2];
            b.targetView.getLocationInWindow(target);
            content.getLocationInWindow(origin);
            targetRect.set(target[0] - origin[0] - b.padding, target[1] - origin[1] - b.padding,
                    target[0] - origin[0] + b.targetView.getWidth() + b.padding,
                    target[1] - origin[1] + b.targetView.getHeight() + b.padding);
        }
        maskView.targetRect.set(targetRect);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (i != null) {
            for (b component : i) {
                View view = component.a(inflater);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) targetRect.left;
                params.topMargin = (int) targetRect.bottom + component.b();
                maskView.addView(view, params);
            }
        }
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }

    private final class MaskView extends FrameLayout {
        final RectF targetRect = new RectF();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(150, 0, 0, 0));
            canvas.drawRoundRect(targetRect, b.corner, b.corner, clearPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = targetRect.contains(event.getX(), event.getY());
            if (onTarget && !b.overlayTarget) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && b.dismissOnTouch) {
                dismiss();
            }
            return true;
        }
    }
}
