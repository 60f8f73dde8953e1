package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import org.garrorio.wowtalkbiz.call.GroupVCallActivity;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;

public final class CallDataLoader implements Runnable {
    public final GroupVCallActivity activity;
    public final int kind;

    public CallDataLoader(GroupVCallActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        Message checkMessage = Message.obtain();
        checkMessage.what = 1;
        WebServerIF dataManager = activity.dataManager;
        ChatDatabase account = activity.account;
        Handler handler = activity.messageHandler;
        Pair result = dataManager.getGroupInfo(activity.channelId);
        Integer errno = (Integer) result.first;
        if (errno != null && errno == 0) {
            GroupChatRoom room = (GroupChatRoom) result.second;
            if (room.isRestricted() && room.isArchived()) {
                checkMessage.arg1 = 2;
                handler.sendMessage(checkMessage);
                return;
            }
            activity.groupChatRoom = account.getGroupChatRoom(activity.channelId);
        }
        if (activity.groupChatRoom == null) {
            checkMessage.arg1 = 1;
            handler.sendMessage(checkMessage);
            return;
        }
        handler.sendEmptyMessage(3);
        Buddy buddy = account.getBuddy(activity.callerUid);
        if (buddy == null && dataManager.fetchBuddy(activity.callerUid, true) == 0) {
            buddy = account.getBuddy(activity.callerUid);
        }
        if (buddy == null) {
            checkMessage.arg1 = 4;
            handler.sendMessage(checkMessage);
            return;
        }
        activity.buddy = buddy;
        handler.sendEmptyMessage(2);
        checkMessage.arg1 = 0;
        handler.sendMessage(checkMessage);
    }
}
