/*
 * Sends every click on the attached view to the held EventPreviewActivity's onShareClick, passing
 * the clicked view along.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.googleapps.EventPreviewActivity;

public final class EventPreviewClickListener implements View.OnClickListener {
    public final EventPreviewActivity activity;

    public EventPreviewClickListener(EventPreviewActivity eventPreviewActivity) {
        this.activity = eventPreviewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onShareClick(view);
    }
}
