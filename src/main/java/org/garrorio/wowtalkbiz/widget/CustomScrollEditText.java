/*
 * EditText that keeps vertical drags to itself while its content can still scroll that way. It
 * hands the gesture back to the parent at the top or bottom end, on up and on cancel. lastY holds
 * the previous event's Y so each move can work out its direction.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomScrollEditText extends AppCompatEditText {
        public float lastY;

        public CustomScrollEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }


        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            float nowY;
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    // Claims the gesture from the start, so an enclosing scroll container does not
                    // intercept the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    lastY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    nowY = ev.getY();
                    float dy = nowY - lastY;
                    boolean down = false; //向下滑动
                    if (dy > 0) {
                        down = true;
                    }
                    boolean up = false; //向上滑动
                    if (dy < 0) {
                        up = true;
                    }
                    // A negative dy means the finger moves up. Example: lastY 300 and nowY 280
                    // give dy -20, so when there is nothing more below, the parent may scroll. A
                    // dy of 0 releases nothing.
                    if (up && !canScrollVertically(1)) { //向上滑动且没数据可以滑动
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (down && !canScrollVertically(-1)) { //向下滑动且没数据可以滑动
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastY = nowY;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Every action ends with lastY set to this event's Y, ready for the next move.
            lastY = ev.getY();
            // Each event still reaches the EditText's own handling, so editing and inner scrolling
            // keep working.
            return super.onTouchEvent(ev);
        }
}
