/*
 * Callable that, for a moment given by local id, queries stored moments from that moment's time
 * onward that carry one of the tags of localTagIndex. When a buddy id is given, it also limits
 * them to that owner. The where clause and its arguments are built together, one "?" per argument.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.wow.timeline.TimelinePresenter;

public final class TimelineLocateTask implements Callable<List<Moment>> {
    public final TimelinePresenter presenter;
    public final int localTagIndex;
    public final String targetBuddyId;
    public final long targetTimelineId;

    public TimelineLocateTask(TimelinePresenter presenter, int localTagIndex, String targetBuddyId, long targetTimelineId) {
        this.presenter = presenter;
        this.localTagIndex = localTagIndex;
        this.targetBuddyId = targetBuddyId;
        this.targetTimelineId = targetTimelineId;
    }

    @Override
    public List<Moment> call() {
        ChatDatabase database = ChatDatabase.getInstance(AppContext.getContext());
        Moment target = database.getMomentById(targetTimelineId);
        // An unknown moment id yields an empty list, which TimelineLocateCallback shows with -1 as
        // its target.
        if (target == null) {
            return new ArrayList<>();
        }
        // ">=" keeps the target moment itself in the result, as well as later ones.
        StringBuilder where = new StringBuilder("timestamp>=?");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(target.createTime));
        // A null or empty buddy id leaves out the owner filter, so every owner matches.
        if (!TextUtils.isEmpty(targetBuddyId)) {
            where.append(" and owner_uid=?");
            args.add(targetBuddyId);
        }
        where.append(" and (");
        // Each tag adds one OR term. For tags [3, 5] the clause becomes "timestamp>=? and (tag=?
        // or tag=?)" with args [createTime, "3", "5"].
        ArrayList<Integer> tags = MomentTagUtil.getTimelineTags(localTagIndex);
        for (int i = 0; i < tags.size(); i++) {
            where.append(i == 0 ? "tag=?" : " or tag=?");
            args.add(String.valueOf(tags.get(i)));
        }
        where.append(")");
        return database.queryMoments(where.toString(), 0, 0, args.toArray(new String[0]));
    }
}
