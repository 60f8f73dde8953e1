/*
 * Two-argument callback bound to an ExtChatLinkDetailActivity. When the first argument is true, it
 * launches a coroutine in the activity view model's scope that sets the link expiration remotely,
 * using the second argument. It returns Unit in every case.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;

public final class ChatLinkDetailAction extends Lambda implements BiFunction {
    public final ExtChatLinkDetailActivity activity;

    public ChatLinkDetailAction(ExtChatLinkDetailActivity activity) {
        // The arity of 2 matches the two arguments that invoke takes.
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object confirmed, Object setExpiration) {
        // Unboxing throws if the confirmation argument is null. A non-Boolean value fails the
        // cast.
        boolean booleanValue = (Boolean) confirmed;
        Long expiration = (Long) setExpiration;
        if (booleanValue) {
            int flag = ExtChatLinkDetailActivity.NO_FLAG;
            ExternalChatViewModel viewModel = activity.getViewModel();
            // The expiration is only required when the action is confirmed. A null value throws
            // here, before anything is launched.
            Intrinsics.checkNotNull(expiration);
            long linkExpiration = expiration;
            CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel), null, new SetExpirationRemoteContinuation(viewModel, linkExpiration, null), 3);
        }
        return Unit.INSTANCE;
    }
}
