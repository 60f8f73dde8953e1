/*
 * Hides the keyboard of the frequent-contacts search field when a touch starts on the watched
 * view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import org.garrorio.wowtalkbiz.ui.FrequentContactsActivity;

public final class SearchTouchListener implements View.OnTouchListener {
    public final FrequentContactsActivity activity;

    public SearchTouchListener(FrequentContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewTextHelper.hideKeyboardFromView(activity.searchEditText);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
