/*
 * On each layout pass, measures how much of the root view the visible window frame leaves
 * uncovered and toggles bottom_layout from that.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CreateTimelineActivity activity;

    public MainLayoutListener(CreateTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        activity.mainLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.mainLayout.getRootView().getHeight();
        // A gap over 15% of the root height takes this branch, e.g. root 2000 px and visible
        // bottom 1400 leave 600 > 300. Then bottom_layout is shown only in survey mode with
        // keyboardVisible set, and is left as it was otherwise. A smaller gap hides it.
        if (screenHeight - r.bottom > screenHeight * 0.15) {
            if (activity.isSurveyMode && activity.keyboardVisible) {
                activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            }
        } else {
            activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }
    }
}
