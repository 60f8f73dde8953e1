package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

/**
 * An entry of the chat room's photo menu. Kind 2 resets the temporary group's icon: the group's
 * photo is set to none on the server (update_group_photo without files), then the room's title
 * state is refreshed, or a failure toast is shown.
 */
public final class ChattingMenuAction implements Runnable {
    public final ChattingActivity activity;
    public final int kind;

    public ChattingMenuAction(ChattingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        String groupId = activity.getChatViewModel().chatTargetId;
        ThreadPools.defaultExecutor.execute(new GroupAvatarSuccessTask(groupId, "", "", null, null, new UploadResultCallback2() {
            @Override
            public void onRefresh() {
                activity.getChatViewModel().refreshChatStatus();
            }

            @Override
            public void onFailed() {
                activity.runOnUiThread(() -> ToastUtils.showToast(activity, R.string.operation_failed));
            }
        }));
    }
}
