/*
 * Swipe button action that toggles a group chat's notification setting. It shows a please-wait
 * dialog, keeps that dialog in the fragment's consultTargetCache field, and launches
 * ToggleNoticeBlock in the view model's coroutine scope.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class MuteNoticeAction implements SwipeButtonAction {
    public final SmsFragment fragment;
    public final LatestChatTarget target;

    public MuteNoticeAction(SmsFragment smsFragment, LatestChatTarget latestChatTarget) {
        this.fragment = smsFragment;
        this.target = latestChatTarget;
    }

    @Override
    public final void onClick() {
        SmsFragment smsFragment = this.fragment;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(smsFragment.getActivity());
        alertDialogBuilder.setMessageRes(R.string.please_wait_a_moment);
        // The dialog is stored on the fragment before it is shown, so code holding the fragment
        // can reach it; this method never dismisses it.
        smsFragment.consultTargetCache = alertDialogBuilder;
        alertDialogBuilder.show();
        SmsViewModel smsViewModel = smsFragment.getSmsViewModel();
        LatestChatTarget chatTarget = this.target;
        // A null target fails here, before any coroutine is launched, although the dialog is
        // already showing by then.
        Intrinsics.checkNotNullParameter(chatTarget, "chatTarget");
        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(smsViewModel), null, new ToggleNoticeBlock(null, smsViewModel, chatTarget), 3);
    }
}
