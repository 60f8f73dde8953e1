/*
 * A click listener whose action decides what it does to target with data.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object data;

    public ViewClickDispatcher(int action, Object target, Object data) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Action 3 casts target to CreateTimelineActivity and data to View, then deletes that
            // photo. Any other action does nothing.
            case 3:
                ((CreateTimelineActivity) target).deletePhoto((View) data);
                return;
        }
    }
}
