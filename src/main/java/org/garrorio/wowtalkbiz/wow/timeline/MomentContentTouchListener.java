package org.garrorio.wowtalkbiz.wow.timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.weldabex.api.Moment;

/**
 * Touches on a list row's text. A single tap opens the moment through the adapter's listener, as
 * a tap on the row does; other gestures are left to the row. LinkTouchHelper replaces this
 * listener when the text has content, so link taps never reach it.
 */
public final class MomentContentTouchListener implements View.OnTouchListener {
    public final Moment moment;
    public final TimelineAdapter.ViewHolder holder;
    public final TimelineAdapter adapter;
    public final GestureDetector detector;

    public MomentContentTouchListener(Moment moment, TimelineAdapter.ViewHolder holder, TimelineAdapter adapter) {
        this.moment = moment;
        this.holder = holder;
        this.adapter = adapter;
        this.detector = new GestureDetector(adapter.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (MomentContentTouchListener.this.adapter.timelineListener != null) {
                    MomentContentTouchListener.this.adapter.timelineListener.onMomentUpdated(MomentContentTouchListener.this.moment);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
