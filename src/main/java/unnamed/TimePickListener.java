/*
 * Writes the hour and minute picked on two wheel views into one of two activities, chosen by kind.
 * Kind 0 stores them as a Pair in EventCreateActivity's draft start or end time and sends message
 * 142 to its handler. Any other kind snapshots NoticeTimeDetailActivity's notice time, sets its
 * start or end fields, and saves. isBegin chooses between start and end.
 */
package unnamed;

import android.util.Pair;
import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity;
import org.garrorio.wowtalkbiz.me.NoticeTimeDetailActivity;
import org.garrorio.wowtalkbiz.widget.wheelview.MyWheelView;

public final class TimePickListener implements View.OnClickListener {
    public final Object activity;
    public final MyWheelView hourWheelView;
    public final MyWheelView minuteWheelView;
    public final boolean isBegin;
    public final int kind;

    public TimePickListener(Object activity, MyWheelView hourWheelView, MyWheelView minuteWheelView, boolean isBegin, int kind) {
        this.activity = activity;
        this.hourWheelView = hourWheelView;
        this.minuteWheelView = minuteWheelView;
        this.isBegin = isBegin;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The selected indexes are used directly as the hour and minute, so index 9 on the hour
        // wheel means 9.
        int hour = hourWheelView.getSelectedIndex();
        int minute = minuteWheelView.getSelectedIndex();
        if (kind == 0) {
            // The activity argument must match the kind, or this cast throws a ClassCastException.
            EventCreateActivity eventActivity = (EventCreateActivity) activity;
            Pair<Integer, Integer> time = new Pair<>(hour, minute);
            if (isBegin) {
                eventActivity.draft.startTime = time;
            } else {
                eventActivity.draft.endTime = time;
            }
            eventActivity.messageHandler.sendEmptyMessage(142);
            return;
        }
        NoticeTimeDetailActivity noticeActivity = (NoticeTimeDetailActivity) activity;
        // The snapshot is taken before any field changes.
        noticeActivity.snapshotNoticeTime();
        if (isBegin) {
            noticeActivity.noticeTime.startHour = hour;
            noticeActivity.noticeTime.startMinute = minute;
        } else {
            noticeActivity.noticeTime.endHour = hour;
            noticeActivity.noticeTime.endMinute = minute;
        }
        noticeActivity.saveNoticeTime();
    }
}
