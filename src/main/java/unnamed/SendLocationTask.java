/*
 * Sends a latitude/longitude pair as a quick reply from a chat screen. run gets the activity's
 * view model and launches a coroutine in that view model's scope, which calls sendQuickReply with
 * "a" and the coordinates.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class SendLocationTask implements Runnable {
    public final ChattingActivity activity;
    public final double latitude;
    public final double longitude;

    public SendLocationTask(ChattingActivity chattingActivity, double d, double d2) {
        this.activity = chattingActivity;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override
    public final void run() {
        ChattingActivity.Companion companion = ChattingActivity.Companion;
        ChattingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ChattingViewModel viewModel = activity.getChatViewModel();
        CoroutineLauncher.launch(NetworkUtils.scopeOf(viewModel), null, (scope, continuation) -> {
            // Coordinates are joined with a comma in Java's default double formatting, so 35.5 and
            // 139.25 become "35.5,139.25".
            viewModel.sendQuickReply("a", latitude + "," + longitude);
            return Unit.INSTANCE;
        }, 3);
    }
}
