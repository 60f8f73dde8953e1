/*
 * A click listener that finishes the PickDeptAndGroupActivity it was built with, whichever view
 * was clicked, and keeps no other state.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final PickDeptAndGroupActivity activity;

    public FinishClickListener(PickDeptAndGroupActivity pickDeptAndGroupActivity) {
        this.activity = pickDeptAndGroupActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
