/*
 * A Callable that fetches the activity's group through userApi.getGroupInfo and returns its
 * Integer and room pair unchanged. It reads groupId when call runs, not when it is built.
 */
package unnamed;

import android.util.Pair;

import java.util.concurrent.Callable;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

public final class GroupInfoCallable implements Callable<Pair<Integer, GroupChatRoom>> {
    public final GroupChatInfoActivity activity;

    public GroupInfoCallable(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Pair<Integer, GroupChatRoom> call() {
        return activity.userApi.getGroupInfo(activity.groupId);
    }
}
