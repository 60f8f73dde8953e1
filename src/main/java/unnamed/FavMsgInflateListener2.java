/*
 * When a view stub in the favourite message screen is inflated, binds the inflated view. It then
 * fills its text view with the activity's current favourite message text, in the on-background
 * colour.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;

public final class FavMsgInflateListener2 implements ViewStub.OnInflateListener {
    public final FavMsgActivity activity;

    public FavMsgInflateListener2(FavMsgActivity contextActivity) {
        this.activity = contextActivity;
    }

    @Override
    public final void onInflate(ViewStub viewStub, View inflated) {
        int i = FavMsgActivity.DEFAULT_CODE;
        FavMsgActivity favMsgActivity = activity;
        Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
        CharCountBinding rowBinding = CharCountBinding.bind(inflated);
        FavoriteMsgEntity favoriteMsgEntity = favMsgActivity.mFavoriteMsgEntity;
        // The entity is a late-initialised property. Inflating before it is assigned throws
        // UninitializedPropertyAccessException, and the throw null after it is never reached.
        if (favoriteMsgEntity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
            throw null;
        }
        String D = favoriteMsgEntity.message.getText();
        TextView textView = (TextView) rowBinding.helper;
        textView.setText(D);
        textView.setTextColor(favMsgActivity.getResources().getColor(R.color.color_on_background));
    }
}
