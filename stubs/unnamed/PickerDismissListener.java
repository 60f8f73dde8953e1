/*
 * Stand-in for Android-PickerView's dialog dismiss callback (a library that no registry serves):
 * a picker whose dialog closes is no longer showing.
 */
package unnamed;

import android.content.DialogInterface;

import com.bigkoo.pickerview.view.TimePickerView;

public final class PickerDismissListener implements DialogInterface.OnDismissListener {
    public final TimePickerView picker;

    public PickerDismissListener(TimePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        picker.showing = false;
    }
}
