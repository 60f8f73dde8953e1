/*
 * Loads timeline moments for a view from one of three sources (a department, a single buddy, or
 * read-later) and hands them back through a Handler. loadTimelineWithTarget does the server
 * requests and local database queries on a background executor. It then posts one message carrying
 * the load type, page limit, tag index and target id. The handler caches the moments for the
 * current user and appends them to the view, dropping them when getTotalCount no longer equals the
 * tag index the request started with. Locating runs as an RxJava Single, and keyword search runs
 * as a background runnable that posts to the same handler.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import unnamed.RetrofitUtil;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.Review;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

import unnamed.AppExecutors;
import unnamed.AppContext;
import unnamed.ChannelBindingHelpers;
import unnamed.Logger2;
import io.reactivex.internal.operators.single.SingleFromCallable;
import kotlin.collections.EmptyList;
import unnamed.MomentItem;
import unnamed.MomentTagUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import unnamed.JsonUtils;
import unnamed.LoadType;
import unnamed.MomentCache;
import unnamed.MomentsView;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.Triple;
import com.google.gson.JsonObject;
import io.reactivex.Single;
import unnamed.TimelineLocateCallback;
import unnamed.TimelineLocateTask;

public final class TimelinePresenter implements MomentItem {

    public static final int DEFAULT_TAG_INDEX = 0;

    public final MomentsView view;

    public final TimelineSource source;

    /**
     * When true, the department and single-buddy local queries keep only rows with sent_status=0;
     * the read-later path ignores it.
     */
    public final boolean unsentOnly;

    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1001 is handled, the code loadTimelineWithTarget puts on its result
            // message.
            if (msg.what == 1001) {
                @SuppressWarnings("unchecked")
                List<Moment> list = (List<Moment>) msg.obj;
                if (list != null && !list.isEmpty()) {
                    AppPreferences.getInstance(WeldaBexApplication.instance);
                    // Non-empty results go into the current user's MomentCache before the
                    // staleness check below, so even results the view discards are cached.
                    MomentCache cache = MomentCache.forUser(AppPreferences.getCurrentUserId());

                    for (final Moment moment : list) {
                        cache.add(moment);
                    }
                }

                LoadType loadType = LoadType.valueOf(msg.arg1);
                final int limit = msg.arg2;
                final int localTagIndex = msg.getData().getInt("local_tag_index", 0);
                final long targetTimelineId = msg.getData().getLong("target_timeline_id", -1L);
                // A different value means the view moved on after the request began, so the result
                // is logged and not appended.
                if (localTagIndex != view.getTotalCount()) {
                    Logger2.w("q", ("#filterMoments, localTagIndex changed: " + localTagIndex + "=>") + view.getTotalCount());
                } else if (list == null) {
                    Logger2.d("q", "#filterMoments, no moments");
                    // A null list, which the read-later path yields when its request fails, still
                    // reaches the view as an empty append with mayHaveMore false, so the load
                    // ends.
                    ArrayList<Moment> moments = new ArrayList<>();
                    view.appendMoments(loadType, moments, false, targetTimelineId);
                } else {
                    Logger2.d("q", "#filterMoments, all moments count " + list.size());
                    // A full page means more may follow: with limit 20, 20 moments give true and
                    // 13 give false. For REFRESH the limit is the view's page index, so 40
                    // reloaded moments against a page index of 40 also give true.
                    boolean mayHaveMore = list.size() >= limit;
                    view.appendMoments(loadType, list, mayHaveMore, targetTimelineId);
                }
            }
        }
    };

    public TimelinePresenter(MomentsView view, TimelineSource source, boolean unsentOnly) {
        this.view = view;
        // Registers with the view at construction, so the view can call back into this presenter
        // from then on.
        this.view.setPresenter(this);
        this.source = source;
        this.unsentOnly = unsentOnly;
    }

    @Override
    public final void loadTimelineWithTarget(int localTagIndex, LoadType loadType, long targetTimelineId) {
        // For INIT the view is told loading finished before any data arrives; the moments come
        // later through messageHandler.
        if (LoadType.INIT == loadType) {
            view.onLoadFinished();
        }

        AppExecutors.background.execute(new Runnable() {
            @Override
            public final void run() {
                Logger2.d("q", "#getTimelineFromServer in thread pool");

                // Defaults describe a newest-first server request of 20 with no time bounds; each
                // load type below overrides some of them.
                boolean needRequestServer = true;
                long beforeId = -1L;
                boolean before = false;
                boolean after = false;
                long timestamp = -1L;

                int limit = 20;
                switch (loadType) {
                    // INIT and PULL ask for moments after the newest timestamp stored locally.
                    case INIT:
                        timestamp = ChatDatabase.getInstance(WeldaBexApplication.instance).getLatestTimelineTimestamp();
                        after = true;
                        break;
                    case REFRESH: {
                        // REFRESH skips the server and re-reads as many local moments as
                        // getPageIndex reports; a value of 0 keeps the server request with the
                        // default limit of 20.
                        int listSize = view.getPageIndex();
                        if (listSize == 0) {
                            Logger2.d("q", "#getTimeline, limit is 0");
                            needRequestServer = true;
                        } else {
                            needRequestServer = false;
                            limit = listSize;
                        }
                        break;
                    }
                    case MORE: {
                        List<Moment> list = view.getData();
                        Moment lastMoment;
                        long lastTimestamp;
                        boolean lastHasStatus2;
                        // MORE pages older moments from the view's last item: its createTime
                        // becomes beforeId and a kind of 2 sets before. E.g. last moment
                        // createTime 5000 and kind 2 give beforeId 5000 and before true; an empty
                        // list gives beforeId -1 and before false.
                        if (list != null && !list.isEmpty() && (lastMoment = (Moment) ChannelBindingHelpers.getFromEnd(1, list)) != null) {
                            lastTimestamp = lastMoment.createTime;
                            lastHasStatus2 = lastMoment.kind == 2;
                        } else {
                            lastHasStatus2 = false;
                            lastTimestamp = -1L;
                        }

                        Pair pair = new Pair<>(lastTimestamp, lastHasStatus2);
                        beforeId = (Long) pair.first;
                        before = (Boolean) pair.second;
                        after = false;
                        break;
                    }
                    case PULL:
                        timestamp = ChatDatabase.getInstance(WeldaBexApplication.instance).getLatestTimelineTimestamp();
                        after = true;
                        break;
                    default:
                        // Any other load type ends the task without posting a message, so the view
                        // gets no callback.
                        return;
                }

                // Tags come from the tag index; an empty list makes the department and buddy paths
                // return no moments.
                ArrayList tags = MomentTagUtil.getTimelineTags(localTagIndex);
                List result;
                switch (source) {
                    case DEPT: {
                        long localBeforeTimestamp = -1L;
                        // The view's next cursor names the group; when it is empty the company
                        // room is used, and with no company room the result is an empty list.
                        String groupId = view.getNextCursor();
                        if (TextUtils.isEmpty(groupId)) {
                            GroupChatRoom room = ChatDatabase.getInstance(WeldaBexApplication.instance).getCompanyRoom();
                            if (room != null) {
                                groupId = room.groupID;
                            } else {
                                groupId = null;
                            }
                        }
                        if (groupId == null) {
                            result = EmptyList.INSTANCE;
                            break;
                        }

                        long oldestTimestamp;
                        if (needRequestServer) {
                            WebServerIF server = WebServerIF.getInstance(AppContext.getContext());
                            // Only the error number, count and oldest timestamp are used from this
                            // response; the moments handed to the view come from the local query
                            // below, bounded by oldestTimestamp.
                            Triple response = server.getTimelinesOfDept(groupId, tags, after, timestamp, beforeId, limit);
                            Integer errno = (Integer) response.getFirst();
                            Integer count = (Integer) response.getSecond();
                            oldestTimestamp = ((Number) response.getThird()).longValue();
                            // Fill up the page with older moments when the pull returned less than requested
                            if (after && timestamp > 0L && errno != null && errno.intValue() == 0) {
                                // E.g. limit 20 and count 7: a second request asks for 13 moments
                                // older than oldestTimestamp, and on success oldestTimestamp moves
                                // to that response's oldest value, widening the local query.
                                if (count.intValue() < limit) {
                                    Triple olderResponse = server.getTimelinesOfDept(groupId, tags, false, -1L, oldestTimestamp, limit - count.intValue());
                                    Integer olderErrno = (Integer) olderResponse.getFirst();
                                    if (olderErrno != null && olderErrno.intValue() == 0) {
                                        oldestTimestamp = ((Number) olderResponse.getThird()).longValue();
                                    }
                                }
                            }
                        } else {
                            // Without a server request there is no lower bound, so the local query
                            // is limited only by tags, status and paging.
                            oldestTimestamp = -1L;
                        }

                        ChatDatabase database = ChatDatabase.getInstance(AppContext.getContext());
                        // Only older-page loads bound the local query from above; for INIT and
                        // PULL localBeforeTimestamp stays -1, and for REFRESH beforeId is already
                        // -1.
                        if (!after) {
                            localBeforeTimestamp = beforeId;
                        }
                        ArrayList moments = new ArrayList<>();
                        GroupChatRoom companyRoom = database.getCompanyRoom();
                        boolean filterByMember;
                        // Members are filtered for any group other than the company room, and for
                        // the company room only when the visible-department setting is on.
                        if (companyRoom != null && companyRoom.groupID.equals(groupId)) {
                            filterByMember = AppPreferences.isVisibleDeptEnabled();
                        } else {
                            filterByMember = true;
                        }

                        HashSet<String> memberIds;
                        if (filterByMember) {
                            HashSet<String> ids = new HashSet<>();
                            boolean queried = false;
                            Cursor cursor = null;
                            try {
                                // When beginReadFailed reports true, queried stays false and
                                // memberIds becomes an empty set, which with filtering on drops
                                // every moment.
                                if (!database.beginReadFailed()) {
                                    long startMillis = System.currentTimeMillis();
                                    boolean deptFound = true;
                                    if (AppPreferences.isVisibleDeptEnabled()) {
                                        // With the visible-department setting on, the group's
                                        // tree_left and tree_right are read first; a missing group
                                        // sets deptFound false and likewise leaves memberIds
                                        // empty.
                                        Cursor deptCursor = database.db.rawQuery("select g.group_id, g.group_name, g.tree_left, g.tree_right from group_chatroom g where group_id=?",
                                                new String[]{groupId});
                                        GroupChatRoom dept;
                                        if (deptCursor != null && deptCursor.moveToFirst()) {
                                            dept = new GroupChatRoom();
                                            dept.groupID = deptCursor.getString(0);
                                            dept.groupName = deptCursor.getString(1);
                                            dept.left = deptCursor.getInt(2);
                                            dept.right = deptCursor.getInt(3);
                                        } else {
                                            dept = null;
                                        }
                                        ChatDatabase.closeCursor(deptCursor);
                                        if (dept == null) {
                                            deptFound = false;
                                        } else {
                                            // Collects distinct uids of members of visible groups
                                            // whose tree range lies within this group's range, so
                                            // members of groups inside it count too.
                                            cursor = database.db.rawQuery("select distinct b.uid     from v_visible_dept v1     join group_member_relation r1     join buddy b     on v1.group_id=r1.group_id         and r1.member_id=b.uid     where v1.tree_left>=? and v1.tree_right<=?",
                                                    new String[]{String.valueOf(dept.left),
                                                    String.valueOf(dept.right)});
                                        }
                                    } else {
                                        // Without the visible-department setting, only direct
                                        // members of this group are read.
                                        cursor = database.db.query("group_member_relation",
                                                new String[]{"member_id"}, "group_id=?",
                                                new String[]{groupId}, null, null, null);
                                    }
                                    if (deptFound) {
                                        if (cursor != null && cursor.moveToFirst()) {
                                            do {
                                                ids.add(cursor.getString(0));
                                            } while (cursor.moveToNext());
                                        }
                                        long endMillis = System.currentTimeMillis();
                                        Logger2.d("WeldaBex/Database",
                                                "#getVisibleDeptMemberIds, sql cost " + (endMillis - startMillis)
                                                + ", record_size " + (cursor != null ? cursor.getCount() : -1));
                                        queried = true;
                                    }
                                }
                            } catch (Throwable e) {
                                ChatDatabase.closeCursor(cursor);
                                database.endRead();
                                throw e;
                            }
                            if (queried) {
                                ChatDatabase.closeCursor(cursor);
                            }
                            database.endRead();
                            memberIds = queried ? ids : new HashSet<>();
                        } else {
                            memberIds = null;
                        }

                        StringBuilder tagClause = new StringBuilder();
                        ArrayList<String> args = new ArrayList<>();
                        tagClause.append("(");
                        if (!tags.isEmpty()) {
                            for (Integer tag : (ArrayList<Integer>) tags) {
                                // The separator is added only once something follows the opening
                                // parenthesis; tags 3 and 5 give "( tag=? or tag=?)" with
                                // arguments "3" and "5".
                                if (tagClause.length() != 1) {
                                    tagClause.append(" or");
                                }
                                tagClause.append(" tag=?");
                                args.add(String.valueOf(tag));
                            }
                            tagClause.append(")");
                            String base;
                            if (unsentOnly) {
                                base = "1=1 and sent_status=0";
                            } else {
                                base = "1=1";
                            }
                            String where;
                            // Timestamp arguments are inserted at the front of args because their
                            // placeholders come before the tag placeholders in the WHERE text.
                            if (localBeforeTimestamp > 0L) {
                                // With before set, the upper bound applies only to sent_status 2
                                // rows, while sent_status 1 rows and sent_status 0 rows at or
                                // after oldestTimestamp are kept; otherwise every row must be
                                // older than localBeforeTimestamp.
                                if (before) {
                                    where = base + " and ((timestamp<? and sent_status=2) or (timestamp>=? and sent_status=0) or sent_status=1) and "
                                            + tagClause;
                                    args.add(0, String.valueOf(localBeforeTimestamp));
                                    args.add(1, String.valueOf(oldestTimestamp));
                                } else {
                                    where = base + " and timestamp<? and ((timestamp>=? and sent_status=0) or sent_status=1) and "
                                            + tagClause;
                                    args.add(0, String.valueOf(localBeforeTimestamp));
                                    args.add(1, String.valueOf(oldestTimestamp));
                                }
                            } else if (oldestTimestamp > 0L) {
                                where = base + " and ((timestamp>=? and sent_status=0) or sent_status<>0) and " + tagClause;
                                // With only a lower bound, sent_status 0 rows must be at or after
                                // oldestTimestamp and rows of any other status pass.
                                args.add(0, String.valueOf(oldestTimestamp));
                            } else {
                                where = base + " and " + tagClause;
                            }

                            // Page through the local moments until a full page of visible ones is collected
                            boolean done = false;
                            // offset grows by limit per query; the loop stops on an empty page, a
                            // page shorter than limit, or once limit moments pass the filter. E.g.
                            // limit 20 with 5 filtered from a full first page keeps 15 and reads
                            // from offset 20 next.
                            int offset = 0;
                            while (!done) {
                                ArrayList page = database.queryMoments(where, offset, limit, args.toArray(new String[0]));
                                offset += limit;
                                if (page.isEmpty()) {
                                    break;
                                }
                                done = page.size() < limit ? true : done;
                                for (Moment moment : (ArrayList<Moment>) page) {
                                    Buddy owner = moment.author;
                                    // Moments whose author is marked deleted are dropped; with
                                    // member filtering on, moments with no author or an author
                                    // outside memberIds are dropped too.
                                    if (owner != null && owner.hasDeleted || filterByMember && (owner == null || !memberIds.contains(owner.userId))) {
                                        continue;
                                    }
                                    moments.add(moment);
                                    if (moments.size() == limit) {
                                        done = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With no tags, moments stays empty and is returned as the result.
                            Logger2.w("WeldaBex/Database",
                                    "#getTimelinesOfDept, no valid timeline tags, return empty result!");
                        }
                        result = moments;
                        break;
                    }
                    case SINGLE_BUDDY: {
                        // On this path the view's next cursor is the buddy's userId.
                        String buddyId = view.getNextCursor();
                        long oldestTimestamp;
                        if (needRequestServer) {
                            WebServerIF server = WebServerIF.getInstance(AppContext.getContext());
                            LinkedHashMap params = server.buildAuthParams();
                            Pair pair;
                            // Without auth params or a buddy id nothing is requested and
                            // oldestTimestamp ends up 0, so the local query has no lower bound.
                            if (params != null && buddyId != null) {
                                JsonObject response = RetrofitUtil.execute("get_moments_of_buddy",
                                        RetrofitUtil.createBizApi(false)
                                        .getMomentsOfBuddy(params, buddyId, 1, beforeId > 0L ? String.valueOf(beforeId) : null,
                                        limit > 0 ? String.valueOf(limit) : null, tags));
                                int errno = JsonHelper.parseErrNo(response);
                                ArrayList fetched = new ArrayList<>();
                                if (errno == 0) {
                                    JsonArray array = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_moments_of_buddy"), "moment");
                                    ChatDatabase serverDatabase = server.database;
                                    if (array != null) {
                                        java.util.List<JsonElement> items = array.asList();
                                        if (!items.isEmpty()) {
                                            for (int i = 0; i < items.size(); i++) {
                                                Moment moment = JsonHelper.parseMoment(JsonUtils.getObject(i, array), buddyId);
                                                // Moments parsed with serverId -1 are left out of
                                                // fetched, so they are neither saved nor reconciled.
                                                if (moment.serverId != -1L) {
                                                    fetched.add(moment);
                                                }
                                            }
                                            serverDatabase.saveMoments(fetched, false);
                                        }
                                    }
                                    // Reconciliation runs whenever errno is 0, even for an empty
                                    // array, and gets the first local row for this owner along
                                    // with the fetched list.
                                    server.reconcileMoments(tags, false, beforeId, limit, serverDatabase.queryMoments("owner_uid=?", 0, 1, new String[]{buddyId}),
                                            fetched);
                                }
                                // oldest is the createTime of the last fetched moment, or 0 when
                                // nothing was fetched or the request failed; the error number in
                                // the pair is not used afterwards.
                                long oldest = !fetched.isEmpty() ? ((Moment) fetched.get(fetched.size() - 1)).createTime : 0L;
                                pair = new Pair<>(errno, oldest);
                            } else {
                                pair = new Pair<>(-1, 0L);
                            }
                            oldestTimestamp = ((Number) pair.second).longValue();
                        } else {
                            oldestTimestamp = -1L;
                        }

                        ChatDatabase database = ChatDatabase.getInstance(AppContext.getContext());
                        StringBuilder tagClause = new StringBuilder();
                        ArrayList<String> args = new ArrayList<>();
                        tagClause.append("(");
                        // Unlike the department path, empty tags end here with an empty list
                        // before any local query.
                        if (tags.isEmpty()) {
                            Logger2.w("WeldaBex/Database",
                                    "#getTimelinesOfBuddy, no valid timeline tags, return empty result!");
                            result = new ArrayList<>();
                            break;
                        }
                        for (Integer tag : (ArrayList<Integer>) tags) {
                            if (tagClause.length() != 1) {
                                tagClause.append(" or");
                            }
                            tagClause.append(" tag=?");
                            args.add(String.valueOf(tag));
                        }
                        tagClause.append(")");
                        String base;
                        if (unsentOnly) {
                            base = "1=1 and sent_status=0";
                        } else {
                            base = "1=1";
                        }
                        String where;
                        // Arguments go before the tag values in placeholder order: buddyId,
                        // beforeId, oldestTimestamp. With beforeId 5000 and oldest 3000, this
                        // buddy's rows with timestamps from 3000 up to but excluding 5000 are
                        // read.
                        if (beforeId > 0L) {
                            where = base + " and owner_uid=? and timestamp<? and timestamp>=? and " + tagClause.toString();
                            args.add(0, buddyId);
                            args.add(1, String.valueOf(beforeId));
                            args.add(2, String.valueOf(oldestTimestamp));
                        } else if (oldestTimestamp > 0L) {
                            where = base + " and owner_uid=? and timestamp>=? and " + tagClause.toString();
                            args.add(0, buddyId);
                            args.add(1, String.valueOf(oldestTimestamp));
                        } else {
                            where = base + " and owner_uid=? and " + tagClause.toString();
                            args.add(0, buddyId);
                        }
                        // A single local query of at most limit rows; no author or member
                        // filtering is applied on this path.
                        result = database.queryMoments(where, 0, limit, args.toArray(new String[args.size()]));
                        break;
                    }
                    case READ_LATER: {
                        // Read-later moments come straight from the server response, not from a
                        // local query, and this path ignores unsentOnly and needRequestServer, so
                        // REFRESH still calls the server with the page index as limit.
                        WebServerIF server = WebServerIF.getInstance(AppContext.getContext());
                        LinkedHashMap params = server.buildAuthParams();
                        Pair pair;
                        if (params == null) {
                            // Missing auth params give error -1 and a null result.
                            pair = new Pair<>(-1, null);
                        } else {
                            JsonObject response = RetrofitUtil.execute("get_moment_read_later",
                                    RetrofitUtil.createBizApi(false)
                                    .getMomentReadLater(params, beforeId > 0L ? String.valueOf(beforeId) : null, limit, tags));
                            int errno = JsonHelper.parseErrNo(response);
                            if (errno != 0) {
                                // A non-zero error number also leaves the result null, which the
                                // handler turns into an empty append.
                                pair = new Pair<>(errno, null);
                            } else {
                                ArrayList fetched = new ArrayList<>();
                                JsonArray array = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_moment_read_later"), "moment");
                                if (array != null) {
                                    int size = array.size();
                                    for (int i = 0; i < size; i++) {
                                        server.parseAndAddMoment(fetched, JsonUtils.getObject(i, array));
                                    }
                                }
                                pair = new Pair<>(errno, fetched);
                            }
                        }
                        Integer resultCode = (Integer) pair.first;
                        result = (List) pair.second;
                        if (resultCode != null && resultCode.intValue() == 0) {
                            ChatDatabase database = ChatDatabase.getInstance(AppContext.getContext());
                            if (result != null) {
                                // Replace the owners and review buddies with the locally stored contacts
                                for (Moment moment : (List<Moment>) result) {
                                    Buddy owner = moment.author;
                                    if (owner != null) {
                                        String ownerId = owner.userId;
                                        if (ownerId != null && ownerId.length() > 0) {
                                            // The parsed author is replaced by the stored buddy
                                            // only when one exists for that id; otherwise the
                                            // parsed author stays.
                                            Buddy buddy = database.getBuddy(moment.author.userId);
                                            if (buddy != null) {
                                                moment.author = buddy;
                                            }
                                        }
                                    }
                                    for (Review review : (ArrayList<Review>) moment.getReviews()) {
                                        review.author = database.getBuddy(review.text);
                                        if (!TextUtils.isEmpty(review.createdAt)) {
                                            review.replyTo = database.getBuddy(review.createdAt);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    default:
                        // Each of the three TimelineSource constants has a case above, so this is
                        // reached only if a constant is added without one.
                        throw new IncompatibleClassChangeError();
                }

                // One message carries the result back: what 1001, load type in arg1, limit in
                // arg2, the list in obj, and the tag index and target id in the bundle, matching
                // what handleMessage reads.
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.arg1 = loadType.value();
                msg.arg2 = limit;
                msg.obj = result;
                Bundle data = new Bundle();
                data.putInt("local_tag_index", localTagIndex);
                data.putLong("target_timeline_id", targetTimelineId);
                msg.setData(data);
                messageHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public final void loadTimeline(int localTagIndex, LoadType loadType) {
        // Plain loads pass -1 as the target id, the same default handleMessage uses when the
        // bundle lacks one.
        loadTimelineWithTarget(localTagIndex, loadType, -1L);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void locateTimeline(final int localTagIndex, final long targetTimelineId, final String targetBuddyId) {
        // A target id of 0 tells the view loading has finished before the locate task starts.
        if (targetTimelineId == 0L) {
            view.onLoadFinished();
        }

        TimelineLocateTask task = new TimelineLocateTask(this, localTagIndex, targetBuddyId, targetTimelineId);
        // The task runs on the io scheduler and the callback on the main thread; errors go to
        // RxJava's missing-error consumer rather than to this class.
        Single single = new SingleFromCallable<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        TimelineLocateCallback callback = new TimelineLocateCallback(this, localTagIndex);
        single.subscribe(new ConsumerSingleObserver<>(callback, Functions.ON_ERROR_MISSING));
    }

    @Override
    public final void searchMoments(final int localTagIndex, final long lastServerId, final String keyword) {
        AppExecutors.background.execute(new Runnable() {
            @Override
            public final void run() {
                final ArrayList moments = new ArrayList<>();
                // A positive lastServerId continues an earlier search, so new hits are appended to
                // the view's current data; otherwise the list starts empty.
                if (lastServerId > 0L) {
                    moments.addAll(view.getData());
                }
                // Searches in pages of 20; a full page of 20 hits is what later marks that more
                // may follow.
                final ArrayList found = WebServerIF.getInstance(AppContext.getContext()).searchMoments(keyword,
                        MomentTagUtil.getTimelineTags(localTagIndex), 20, lastServerId);
                moments.addAll(found);
                messageHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // As with timeline loads, results are dropped when the tag index no longer
                        // matches the view's total count.
                        if (localTagIndex == view.getTotalCount()) {
                            view.updateMoments(moments, found.size() >= 20);
                        }
                    }
                });
            }
        });
    }

    /**
     * Selects which branch of loadTimelineWithTarget fetches the moments and how they are bounded
     * and filtered.
     */
    public enum TimelineSource {
        DEPT,
        SINGLE_BUDDY,
        READ_LATER
    }
}
