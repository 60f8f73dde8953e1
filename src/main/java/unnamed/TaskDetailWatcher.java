/*
 * Copies the field's text into the activity's task remark after each edit, so the remark always
 * matches what the field shows. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class TaskDetailWatcher implements TextWatcher {
    public final NewTaskCreateActivity activity;

    public TaskDetailWatcher(NewTaskCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // toString takes a copy of the text, and the next edit replaces it.
        activity.task.remark = s.toString();
    }
}
