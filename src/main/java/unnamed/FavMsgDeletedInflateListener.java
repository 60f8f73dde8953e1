/*
 * When the stub of a favorite whose message no longer exists inflates, turns the inflated view's
 * helper into a gray notice with the chat_favorite_not_exist text.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;

public final class FavMsgDeletedInflateListener implements ViewStub.OnInflateListener {

    public final FavMsgActivity activity;

    public FavMsgDeletedInflateListener(FavMsgActivity favMsgActivity) {
        this.activity = favMsgActivity;
    }

    @Override
    public final void onInflate(ViewStub viewStub, View view) {
        // helper is cast to TextView, so the stub's layout must put a TextView there or the cast
        // throws.
        CharCountBinding multiPurposeHolder = CharCountBinding.bind(view);
        ((TextView) multiPurposeHolder.helper).setText(activity.getString(R.string.chat_favorite_not_exist));
        ((TextView) multiPurposeHolder.helper).setTextColor(activity.getResources().getColor(R.color._2ed_gray));
    }
}
