/*
 * When a ViewStub in FavMsgActivity inflates, the listener binds the inflated view and fills its
 * text view with the unsupported-message-type string. The text colour is a gray read from the
 * activity's resources.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;

public final class FavMsgUnsupportedInflateListener implements ViewStub.OnInflateListener {

    public final FavMsgActivity activity;

    public FavMsgUnsupportedInflateListener(FavMsgActivity favMsgActivity) {
        this.activity = favMsgActivity;
    }

    @Override
    public final void onInflate(ViewStub viewStub, View view) {
        int i = FavMsgActivity.DEFAULT_CODE;

        FavMsgActivity favMsgActivity = this.activity;
        Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");

        // The binding wraps the inflated view passed in, because a ViewStub replaces itself with
        // that view when it inflates.
        CharCountBinding multiPurposeHolder = CharCountBinding.bind(view);
        ((TextView) multiPurposeHolder.helper).setText(favMsgActivity.getString(R.string.msg_type_upsupport_version));
        ((TextView) multiPurposeHolder.helper).setTextColor(favMsgActivity.getResources().getColor(R.color._2ed_gray));
    }
}
