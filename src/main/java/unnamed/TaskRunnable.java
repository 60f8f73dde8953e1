/*
 * Runnable whose kind picks one of two jobs, both passing state on as an int argument. Kind 0
 * takes a shared Ref.BooleanRef and an AgoraCallService and tells every group call listener about
 * a member, as added when the flag is true and as offline otherwise. Any other kind takes a
 * ChattingActivity and a file path and launches a SendAudioMessageCoroutine on the activity's chat
 * view model.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final int state;

    /**
     * The argument order differs from the field order: state comes first and kind second.
     */
    public TaskRunnable(int state, int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public final void run() {
        int i;
        switch (this.kind) {
            case 0 -> {
                i = this.state;
                Ref.BooleanRef isBusy = (Ref.BooleanRef)this.owner;
                Intrinsics.checkNotNullParameter(isBusy, "$isBusy");
                AgoraCallService service = (AgoraCallService)this.payload;
                Intrinsics.checkNotNullParameter(service, "this$0");
                // The flag is read when run executes, not when the task was built, so a change
                // made through the shared BooleanRef in between decides which callback fires.
                if (isBusy.element) {
                    Iterator<AgoraCallService.GroupCallEventListener> it = service.getGroupCallbacks().iterator();
                    while (it.hasNext()) {
                        AgoraCallService.GroupCallEventListener next = it.next();
                        next.onMemberAdded(i);
                    }
                    return;
                } else {
                    Iterator<AgoraCallService.GroupCallEventListener> it2 = service.getGroupCallbacks().iterator();
                    while (it2.hasNext()) {
                        AgoraCallService.GroupCallEventListener next2 = it2.next();
                        next2.onMemberOffline(i);
                    }
                    return;
                }
            }
            default -> {
                i = this.state;
                ChattingActivity.Companion companion = ChattingActivity.Companion;
                ChattingActivity activity = (ChattingActivity)this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String path = (String)this.payload;
                Intrinsics.checkNotNullParameter(path, "$path");
                ChattingViewModel viewModel = activity.getChatViewModel();
                // run returns once the coroutine is launched, not after the audio message is sent.
                CoroutineLauncher.launch(NetworkUtils.getViewModelScope(viewModel), null, new SendAudioMessageCoroutine(viewModel, path, i, null), 3);
            }
        }
    }
}
