/*
 * Handles clicks on the chat screen by launching one of two view-model coroutines, chosen by the
 * action code given at construction. Action 0 hides the keyboard, takes the adapter's current data
 * list, and launches processing of those items. Any other code launches a separate view-model
 * action that takes no items. Both launches run in the view model's coroutine scope, so the work
 * belongs to that scope rather than to the click.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class ChattingClickListener implements View.OnClickListener {
    public final int action;
    public final ChattingActivity activity;

    public ChattingClickListener(ChattingActivity chattingActivity, int i) {
        this.action = i;
        this.activity = chattingActivity;
    }

    @Override
    public final void onClick(View view) {
        ChattingActivity chattingActivity = this.activity;
        // Only 0 has its own case; every other action value goes to default.
        switch (this.action) {
            case 0:
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                Intrinsics.checkNotNull(view);
                ViewTextHelper.hideKeyboardFromView(view);
                ChattingViewModel chatViewModel = chattingActivity.getChatViewModel();
                BaseQuickAdapter baseQuickAdapter = chattingActivity.mAdapter;
                // mAdapter must be set before an action-0 click; otherwise an
                // uninitialized-property exception is thrown here.
                if (baseQuickAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                List data = baseQuickAdapter.l_2;
                Intrinsics.checkNotNullParameter(data, "data");
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(chatViewModel), null, new ProcessItemsCoroutine(chatViewModel, data, null), 3);
                break;
            default:
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                ChattingActivity.Launcher launcher2 = ChattingActivity.Companion;
                ChattingViewModel chatViewModel2 = chattingActivity.getChatViewModel();
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(chatViewModel2), null, new ViewModelActionCoroutine(chatViewModel2, null), 3);
                break;
        }
    }
}
