/*
 * Swipe button action that toggles a chat's read state by passing the chat, a flag and its list
 * position to a coroutine in the view model's scope.
 */
package unnamed;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class MarkReadAction implements SwipeButtonAction {
    public final SmsFragment fragment;
    public final LatestChatTarget target;
    public final int position;

    public MarkReadAction(SmsFragment smsFragment, LatestChatTarget latestChatTarget, int i) {
        this.fragment = smsFragment;
        this.target = latestChatTarget;
        this.position = i;
    }

    @Override
    public final void onClick() {
        SmsFragment smsFragment = this.fragment;
        smsFragment.getClass();
        LatestChatTarget latestChatTarget = this.target;
        // A chat counts as read only when unreadCount and sortOrder are both zero or less. The
        // negated flag goes to SetReadStatusContinuation, so a chat with unreadCount 3 passes
        // true.
        boolean hasNoUnread = latestChatTarget.unreadCount <= 0 && latestChatTarget.sortOrder <= 0;
        SmsViewModel smsViewModel = smsFragment.getSmsViewModel();
        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(smsViewModel), null, new SetReadStatusContinuation(smsViewModel, latestChatTarget, !hasNoUnread, this.position), 3);
    }
}
