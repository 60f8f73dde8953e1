/*
 * Opens the link of a favorite message's preview by passing the FavMsgActivity and its OGPData to
 * FavoriteMsgViewModel.openLink.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.model.OGPData;

public final class LinkClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Captured at construction, so every tap opens the same preview data.
     */
    public final OGPData data;
    public final FavMsgActivity activity;

    public LinkClickListener(int kind, OGPData data, FavMsgActivity activity) {
        this.kind = kind;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FavoriteMsgViewModel.openLink(activity, data);
    }
}
