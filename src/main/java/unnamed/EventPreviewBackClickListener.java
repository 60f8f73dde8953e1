/*
 * Forwards every click on the view it is attached to straight to the preview activity's back
 * handler, passing the clicked view along unchanged.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.googleapps.EventPreviewActivity;

public final class EventPreviewBackClickListener implements View.OnClickListener{
    public final /* synthetic */ EventPreviewActivity activity;

    public EventPreviewBackClickListener(EventPreviewActivity eventPreviewActivity) {
        this.activity = eventPreviewActivity;
    }
    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
