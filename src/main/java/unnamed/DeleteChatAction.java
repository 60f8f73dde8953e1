/*
 * Swipe button action that deletes a chat from the conversation list. When the target's isRead
 * flag is set, it first asks for confirmation in a dialog. Otherwise it deletes at once through
 * the view model and posts an event on the default EventBus.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class DeleteChatAction implements SwipeButtonAction {
    public final SmsFragment fragment;
    public final LatestChatTarget target;

    public DeleteChatAction(SmsFragment fragment, LatestChatTarget target, int i) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public final void onClick() {
        SmsFragment smsFragment = this.fragment;
        // Dereferences the fragment, so a null fragment fails here with NullPointerException.
        smsFragment.getClass();
        LatestChatTarget latestChatTarget = this.target;
        // With isRead set, the deletion is left to the dialog's OK listener and this method does
        // nothing more.
        if (latestChatTarget.isRead) {
            Context activity = smsFragment.getActivity();
            // A fragment with no activity shows no dialog, so the click has no effect.
            if (activity != null) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                alertDialogBuilder.message = activity.getString(R.string.delete_pinned_chatroom_from_local);
                alertDialogBuilder.setNegativeButton(R.string.cancel);
                alertDialogBuilder.setPositiveButton(R.string.ok);
                alertDialogBuilder.positiveListener = new MultiActionClickListener3(13, smsFragment, latestChatTarget);
                alertDialogBuilder.show(false);
                return;
            }
            return;
        }
        SmsViewModel smsViewModel = smsFragment.getSmsViewModel();
        // Runs DeleteChatBlock for this target in the view model's coroutine scope, then posts an
        // AvatarUpdatedEvent of type 1003 on the default EventBus.
        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(smsViewModel), null, new DeleteChatBlock(null, smsViewModel, latestChatTarget), 3);
        AvatarUpdatedEvent event = new AvatarUpdatedEvent();
        event.type = 1003;
        EventBus.getDefault().post(event);
    }
}
