/*
 * Date picker dialog fragment that opens at initialTime and passes the picked day to its listener,
 * together with the epoch milliseconds for that day.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public long initialTime;
    public OnDateSetListener listener;

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day, long time);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(initialTime);
        return new DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Starting from initialTime keeps its time of day, and only the year, month and day
        // change. For example, 14:30 on the first day becomes 14:30 on the picked day.
        calendar.setTimeInMillis(initialTime);
        calendar.set(year, month, day);
        if (listener != null) {
            // The month is passed on 0-based, as Calendar uses it, and the result is dropped when
            // there is no listener.
            listener.onDateSet(year, month, day, calendar.getTimeInMillis());
        }
    }
}
