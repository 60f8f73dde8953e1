/*
 * DatePickerDialog whose empty onStop override skips the base class's stop handling; the
 * constructor passes its theme, listener and initial date straight to DatePickerDialog.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

public final class NoStopDatePickerDialog extends DatePickerDialog {
   @Override
   public final void onStop() {
   }

   public NoStopDatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
      super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
   }
}
