/* Stand-in for GuideView's Guide (a library that no registry serves): show(activity) lays a dimmed overlay over the activity with a clear window round the target and each component's view below it; dismiss() takes it away. */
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

/**
 * show lays a software-drawn mask over the activity's content view, dim except for a cleared
 * rounded window at the padded target; a second show before dismiss does nothing.
 */
public final class Guide {
    public Configuration configuration;
    public Component[] components;
    /** Where a touch on the guide started; -1 before one. Not read by this stand-in. */
    public float startY;
    private MaskView maskView;

    public void show(Activity activity) {
        if (maskView != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        maskView = new MaskView(activity);
        RectF targetRect = new RectF();
        if (configuration.targetView != null) {
            int[] target = new int[2];
            int[] origin = new int[2];
            configuration.targetView.getLocationInWindow(target);
            content.getLocationInWindow(origin);
            targetRect.set(target[0] - origin[0] - configuration.padding, target[1] - origin[1] - configuration.padding,
                    target[0] - origin[0] + configuration.targetView.getWidth() + configuration.padding,
                    target[1] - origin[1] + configuration.targetView.getHeight() + configuration.padding);
        }
        maskView.targetRect.set(targetRect);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (components != null) {
            for (Component component : components) {
                View view = component.getView(inflater);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) targetRect.left;
                // Each view goes at the target's left edge, getYOffset below its bottom; the
                // library's components also choose an anchor side, a fit position and an x offset,
                // which this stub does not have.
                params.topMargin = (int) targetRect.bottom + component.getYOffset();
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
            canvas.drawRoundRect(targetRect, configuration.corner, configuration.corner, clearPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = targetRect.contains(event.getX(), event.getY());
            if (onTarget && !configuration.overlayTarget) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && configuration.autoDismiss) {
                dismiss();
            }
            return true;
        }
    }
}
