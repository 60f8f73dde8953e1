package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.functions.Function2;

/**
 * Picks an external chat link's expiry day. The dialog opens at the given date; OK hands the
 * callback (true, the picked day at the same time of day in epoch milliseconds), cancel hands it
 * (false, null).
 */
public final class DatePickerHelper {

    private DatePickerHelper() {
    }

    public static void showDatePicker(Activity activity, Date date, Function2<? super Boolean, ? super Long, ?> callback) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            calendar.set(year, month, day);
            callback.invoke(Boolean.TRUE, calendar.getTimeInMillis());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(d -> callback.invoke(Boolean.FALSE, null));
        dialog.show();
    }
}
