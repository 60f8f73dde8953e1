/*
 * Receives the date chosen for a new task, stores it as the activity's deadline Calendar,
 * refreshes the deadline text, and hides the keyboard.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class TaskDatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final NewTaskCreateActivity newTaskCreateActivity;

    public TaskDatePickerListener(NewTaskCreateActivity newTaskCreateActivity) {
        this.newTaskCreateActivity = newTaskCreateActivity;
    }

    // The deadline is set to 23:59:59 of the chosen day.
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The Calendar starts at the current moment, and set(year, month, day) leaves its time
        // untouched; only hour, minute and second are overwritten next, so the milliseconds stay
        // those of now.
        Calendar calendar = Calendar.getInstance();
        // Both DatePicker and Calendar count months from zero, so month passes through unchanged;
        // picking March gives 2.
        calendar.set(year, month, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        NewTaskCreateActivity newTaskCreateActivity = this.newTaskCreateActivity;
        // The deadline is assigned before updateDeadlineText runs, so the refresh sees the new
        // date.
        newTaskCreateActivity.deadline = calendar;
        newTaskCreateActivity.updateDeadlineText();
        newTaskCreateActivity.taskHelper.hideKeyboard(newTaskCreateActivity.findViewById(R.id.task_image_rv));
    }
}
