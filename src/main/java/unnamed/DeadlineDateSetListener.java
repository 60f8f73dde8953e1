/*
 * Handles a date picked in a DatePickerDialog for CreateTimelineActivity by turning that day into
 * a deadline at the day's end. A deadline already in the past is rejected with a toast, and a
 * valid one is stored on the activity before its deadline text is refreshed.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class DeadlineDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final CreateTimelineActivity activity;

    public DeadlineDateSetListener(CreateTimelineActivity createTimelineActivity) {
        this.activity = createTimelineActivity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int logIndex = CreateTimelineActivity.LOG_INDEX;
        CreateTimelineActivity createTimelineActivity = this.activity;
        createTimelineActivity.getClass();
        // The current moment, compared against the deadline below.
        Calendar calendar = Calendar.getInstance();
        Calendar deadline = Calendar.getInstance();
        deadline.set(year, month, dayOfMonth);
        // the deadline is the last second of the chosen day
        deadline.set(11, 23);
        deadline.set(12, 59);
        deadline.set(13, 59);
        // A rejected date leaves the activity's previous deadline and its text unchanged.
        if (calendar.after(deadline)) {
            ToastUtils.showToast(createTimelineActivity, R.string.survey_dead_line_should_after_today);
            return;
        }
        // The deadline is stored before the text is refreshed, so the refreshed text shows the new
        // value.
        createTimelineActivity.deadlineCalendar = deadline;
        createTimelineActivity.updateDeadlineText();
    }
}
