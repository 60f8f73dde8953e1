package unnamed;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;

/**
 * Takes the time picked for a scheduled message: it becomes the screen's send time and is shown
 * in the send time text.
 */
public final class TimeSelectCallback implements OnTimeSelectListener {
    public final CreateAppointmentActivity activity;
    public final int kind;

    public TimeSelectCallback(CreateAppointmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onTimeSelect(Date date, View view) {
        activity.mDate.setTime(date);
        activity.mBinding.sendTimeTV.setText(DateTimeUtils.formatDate(date, DateTimeUtils.TimeFormat.MIN_DASH));
    }
}
