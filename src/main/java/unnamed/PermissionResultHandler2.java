/*
 * Handles the outcome of a permission request for one of three screens, chosen by mode. Modes 0
 * and 1 cast the activity to ChattingActivity, and any other mode casts it to
 * CreateTimelineActivity. A denied result (false) does nothing in every mode. A granted one picks
 * a file, opens the photo menu or starts video recording.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import org.weldabex.api.GroupChatRoom;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver;
import org.garrorio.wowtalkbiz.sms.PickFileAction;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.video_recorder.VideoRecordActivity;

public final class PermissionResultHandler2 implements PermissionHelper.PermissionCallback {
    public final int mode;
    public final BaseActivity activity;

    public PermissionResultHandler2(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onResult(boolean z) {
        switch (this.mode) {
            case 0:
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                // Each branch casts activity to its own screen type, so a handler built with the
                // wrong mode throws ClassCastException.
                ChattingActivity chattingActivity = (ChattingActivity) this.activity;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                if (z) {
                    chattingActivity.runIfAllowed(new PickFileAction(chattingActivity));
                    return;
                }
                return;
            case 1:
                ChattingActivity.Launcher launcher2 = ChattingActivity.Companion;
                ChattingActivity groupChatActivity = (ChattingActivity) this.activity;
                Intrinsics.checkNotNullParameter(groupChatActivity, "this$0");
                if (z) {
                    GroupChatRoom groupChatRoom = groupChatActivity.getChatViewModel().groupRoom;
                    // Mode 1 requires the view model to hold a group room; a null room throws
                    // here, before any menu is shown.
                    Intrinsics.checkNotNull(groupChatRoom);
                    String iconPath;
                    Pair pair;
                    // The reset entry is offered only when the group has a non-empty icon id and
                    // an icon path naming an existing file. Otherwise null is passed and
                    // the menu gets no extra entry.
                    if (!TextUtils.isEmpty(groupChatRoom.getIconId()) && (iconPath = groupChatRoom.getIconPath()) != null && FileUtils.isValidPath(iconPath)) {
                        ChattingMenuAction resetAction = new ChattingMenuAction(groupChatActivity, 2);
                        pair = new Pair<>(groupChatActivity.getString(R.string.temp_group_icon_reset), resetAction);
                    } else {
                        pair = null;
                    }
                    InputBoardManager inputBoardManager = groupChatActivity.inputManager;
                    if (inputBoardManager != null) {
                        // The menu is opened with true and the optional reset entry. An unset
                        // inputManager throws instead of skipping the menu.
                        inputBoardManager.showPhotoMenu(true, pair);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
                        throw null;
                    }
                }
                return;
            default:
                int i = CreateTimelineActivity.LOG_INDEX;
                CreateTimelineActivity timelineActivity = (CreateTimelineActivity) this.activity;
                if (z) {
                    // Recording is refused with the operate-later-when-calling toast while the
                    // application reports a chat target, and no recorder is started.
                    if (((WeldaBexApplication) timelineActivity.getApplication()).hasChatTarget()) {
                        Toast.makeText(timelineActivity, R.string.operate_later_when_calling, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Request code 6 is the value the activity's onActivityResult receives when
                    // recording returns.
                    timelineActivity.startActivityForResult(new Intent(timelineActivity, VideoRecordActivity.class), 6);
                    int i2 = PushToTalkService.DEFAULT_INT;
                    // The explicit broadcast with the hold_on action goes to PushToTalkReceiver
                    // only while the push-to-talk service is running, and only after the recorder
                    // has been launched.
                    if (PushToTalkService.PttUtils.INSTANCE.isServiceRunning(timelineActivity)) {
                        Intent intent = new Intent(timelineActivity.getApplicationContext(), PushToTalkReceiver.class);
                        intent.setAction("org.wowtalkbiz.intent.ptt.hold_on");
                        timelineActivity.getApplicationContext().sendBroadcast(intent);
                        return;
                    }
                    return;
                }
                timelineActivity.getClass();
                return;
        }
    }
}
