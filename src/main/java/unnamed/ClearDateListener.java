package unnamed;

import android.content.DialogInterface;

import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class ClearDateListener implements DialogInterface.OnClickListener {
    public final NewTaskCreateActivity activity;

    public ClearDateListener(NewTaskCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deadline = null;
        activity.updateDeadlineText();
    }
}
