/*
 * Permission callback that, once access is granted, starts a video picker for type 0 or an image
 * picker for any other type on the chat activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.PickImageAction;
import org.garrorio.wowtalkbiz.sms.PickVideoAction;

public final class ChattingActivityCallback implements PermissionHelper.PermissionCallback {
    public final ChattingActivity activity;
    public final int type;

    public ChattingActivityCallback(ChattingActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean b) {
        final ChattingActivity activity = this.activity;
        switch (this.type) {
            case 0: {
                ChattingActivity.Launcher company = ChattingActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A denied result does nothing, so no picker is started.
                if (b) {
                    // The picker action is passed to runIfAllowed instead of being started
                    // directly.
                    activity.runIfAllowed(new PickVideoAction(activity));
                }
                return;
            }
            default: {
                ChattingActivity.Launcher company = ChattingActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (b) {
                    activity.runIfAllowed(new PickImageAction(activity));
                }
                return;
            }
        }

    }
}
