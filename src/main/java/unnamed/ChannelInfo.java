/*
 * Turns a chat channel id into the other party's id and a display name. An id containing an
 * underscore is read as a two-party channel: the part that is not the current user's uid becomes
 * the target, and the name is that buddy's nickname from the chat database. Any other id is itself
 * the target and names a group room, whose group name is used. A missing record or null name
 * leaves the name empty; the second constructor stores all three values as given.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;

import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;

public final class ChannelInfo {
    public final String channelId;
    public final String channelName;
    public final String targetId;

    public ChannelInfo(Context context, String channelId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        this.channelId = channelId;
        String name = "";
        if (StringsKt.contains(channelId, "_", false)) {
            List parts = StringsKt.split(channelId, new String[]{"_"}, false, 0);
            Object obj = parts.get(0);
            AppPreferences.getInstance().getClass();
            // If the first part equals the current uid, the second part is the target, else the
            // first: with "42_77", uid "42" gives "77" and uid "77" gives "42".
            targetId = Intrinsics.areEqual(obj, AppPreferences.getUid()) ? (String) parts.get(1) : (String) parts.get(0);
            Buddy buddy = ChatDatabase.getInstance(context).getBuddy(targetId);
            if (buddy != null) {
                String nickName = buddy.nickname;
                if (nickName != null) {
                    name = nickName;
                }
            }
        } else {
            targetId = channelId;
            GroupChatRoom groupChatRoom = ChatDatabase.getInstance(context).getGroupChatRoom(channelId);
            String groupName = groupChatRoom != null ? groupChatRoom.groupName : null;
            if (groupName != null) {
                name = groupName;
            }
        }
        channelName = name;
    }

    public ChannelInfo(String channelId, String targetId, String channelName) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(targetId, "targetId");
        Intrinsics.checkNotNullParameter(channelName, "channelName");
        this.channelId = channelId;
        this.targetId = targetId;
        this.channelName = channelName;
    }
}
