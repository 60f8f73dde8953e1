/*
 * Performs one of two UI steps on a ChattingActivity when run, chosen by mode: mode 0 scrolls with
 * scrollToMessage(1, -1, true), and any other mode makes the extra root layout in the activity's
 * binding invisible.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingRunnable implements Runnable {
    public final int mode;
    public final ChattingActivity activity;

    public ChattingRunnable(ChattingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ChattingActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.scrollToMessage(1, -1, true);
                    return;
                }
            default:
                {
                    // binding must already be set when this runs, or an uninitialized-property
                    // exception is thrown; INVISIBLE keeps the layout's space, unlike GONE.
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    ClickableBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    binding.extraBinding.rootLayout.setVisibility(View.INVISIBLE);
                    return;
                }
        }
    }
}
