package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.me.NoticeTimeDetailActivity;
import org.garrorio.wowtalkbiz.widget.wheelview.MyWheelView;

public final class TimePickListener implements View.OnClickListener {
    public final NoticeTimeDetailActivity activity;
    public final MyWheelView hourWheelView;
    public final MyWheelView minuteWheelView;
    public final boolean isBegin;
    public final int kind;

    public TimePickListener(NoticeTimeDetailActivity activity, MyWheelView hourWheelView, MyWheelView minuteWheelView, boolean isBegin, int kind) {
        this.activity = activity;
        this.hourWheelView = hourWheelView;
        this.minuteWheelView = minuteWheelView;
        this.isBegin = isBegin;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.snapshotNoticeTime();
        if (isBegin) {
            activity.noticeTime.startHour = hourWheelView.getSelectedIndex();
            activity.noticeTime.startMinute = minuteWheelView.getSelectedIndex();
        } else {
            activity.noticeTime.endHour = hourWheelView.getSelectedIndex();
            activity.noticeTime.endMinute = minuteWheelView.getSelectedIndex();
        }
        activity.saveNoticeTime();
    }
}
