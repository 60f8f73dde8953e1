/*
 * Dispatches layout changes by type. Only type 0 acts: it scrolls a ChattingActivity's message
 * list up by however far the view's bottom edge moved up. Other types do nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

/**
 * Type 0 expects a ChattingActivity. A mismatched target fails with ClassCastException.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int type;
    public final Object target;

    public LayoutChangeHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                // Fails with ClassCastException for a non-ChattingActivity and
                // NullPointerException for null.
                Intrinsics.checkNotNullParameter((ChattingActivity) target, "this$0");
                // Skips the first layout (oldBottom 0) and any growth; e.g. bottom going from 1800
                // to 1200 scrolls by 600.
                if (!(oldBottom == 0 || bottom >= oldBottom)) {
                    ChatPanelBinding chatPanelBinding = ((ChattingActivity) target).mChatPanelBinding;
                    if (chatPanelBinding != null) {
                        chatPanelBinding.messageRv.scrollBy(0, oldBottom - bottom);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mChatPanelBinding");
                        throw null;
                    }
                }
                return;
        }
    }
}
