/*
 * Dialog for choosing a year and a month. It shows two number pickers side by side above an OK
 * button, and the caller supplies the button's click listener. The caller reads the choice with
 * getSelectedYearMonth.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.garrorio.wowtalkbiz.R;

import java.util.Calendar;

public final class DatePickerDialog2 extends Dialog {
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final Button okButton;

    public DatePickerDialog2(Context context, View.OnClickListener okListener) {
        super(context);
        Calendar now = Calendar.getInstance();
        yearPicker = new NumberPicker(context);
        // Years run from 20 years before the current year to 20 years after, and the picker starts
        // on the current year.
        yearPicker.setMinValue(now.get(Calendar.YEAR) - 20);
        yearPicker.setMaxValue(now.get(Calendar.YEAR) + 20);
        yearPicker.setValue(now.get(Calendar.YEAR));
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so one is added to show months 1 to 12.
        // getSelectedYearMonth returns the month in that 1-based form.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        okButton = new Button(context);
        okButton.setId(R.id.btn_ok);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(okListener);
        LinearLayout pickers = new LinearLayout(context);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pickers);
        root.addView(okButton);
        setContentView(root);
    }

    public Pair<Integer, Integer> getSelectedYearMonth() {
        return new Pair<>(yearPicker.getValue(), monthPicker.getValue());
    }
}
