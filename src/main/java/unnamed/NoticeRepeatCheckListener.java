/*
 * Reacts to a change on a checked button of NoticeTimeRepeatActivity by scanning the activity's
 * day check boxes.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import org.garrorio.wowtalkbiz.me.NoticeTimeRepeatActivity;

public final class NoticeRepeatCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final NoticeTimeRepeatActivity activity;

    public NoticeRepeatCheckListener(NoticeTimeRepeatActivity noticeTimeRepeatActivity) {
        this.activity = noticeTimeRepeatActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        CheckBox[] dayCheckBoxes = this.activity.dayCheckBoxes;
        int length = dayCheckBoxes.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            CheckBox checkBox = dayCheckBoxes[i];
            // Null entries in the array are skipped, and the scan stops at the first checked box;
            // when none is checked it runs to the end of the array.
            if (checkBox != null && checkBox.isChecked()) {
                break;
            }
            i++;
        }
    }
}
