/*
 * A one-shot layout listener that records the content view's bottom as the activity's scroll
 * threshold, logs it, and only then attaches the activity's scroll listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.widget.ObservableScrollView;

public final class ContactInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ContactInfoActivity activity;
    public final View contentView;

    public ContactInfoLayoutListener(ContactInfoActivity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not overwrite the threshold or attach the
        // listener again.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.scrollThreshold = contentView.getBottom();
        Logger2.log("ContactInfoActivity", "#onGlobalLayout, height " + activity.scrollThreshold);
        ObservableScrollView scrollView = activity.findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(activity.scrollListener);
    }
}
