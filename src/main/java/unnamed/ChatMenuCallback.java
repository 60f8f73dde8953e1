/*
 * Reacts to the chat menu popup of a ChattingActivity: a chosen option closes the popup and hands
 * the option to a UiTaskRunnable, while showing and hiding the popup switch the title bar's more
 * button between a close icon and an unfold icon.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.lxj.xpopup.core.BasePopupView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomChatMenuPartShadowPopupView;

/**
 * Callback for custom chat menu options and popup state changes.
 * Handles menu item selections and updates the title bar icon
 * when the popup is shown or dismissed.
 */
public final class ChatMenuCallback implements CustomChatMenuPartShadowPopupView.OptionClickListener {

    public final ChattingActivity activity;

    public ChatMenuCallback(ChattingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onOptionClick(int type) {
        // Option 0 is ignored and leaves the popup open.
        if (type != 0) {
            ChattingActivity activity = this.activity;
            BasePopupView popupView = activity.chatMenuPopup;
            // Throws NullPointerException if the activity has no menu popup yet.
            Intrinsics.checkNotNull(popupView);
            // The task is attached before dismiss() so the popup already holds it while it closes;
            // it carries the option type and the activity.
            popupView.dismissWithRunnable = new UiTaskRunnable(type, 1, activity);
            popupView.dismiss();
        }
    }

    @Override
    public final void onShow() {
        DetailLayoutBinding detailLayoutBinding = this.activity.titleBarBinding;
        if (detailLayoutBinding != null) {
            detailLayoutBinding.moreButton.setImageResource(R.drawable.icon_navbar_close_selector);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
            throw null;
        }
    }

    @Override
    public final void onDismiss() {
        DetailLayoutBinding detailLayoutBinding = this.activity.titleBarBinding;
        if (detailLayoutBinding != null) {
            detailLayoutBinding.moreButton.setImageResource(R.drawable.icon_navbar_unfold);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
            throw null;
        }
    }
}
