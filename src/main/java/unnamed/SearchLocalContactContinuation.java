/*
 * Runs a local contact search as the body of a Kotlin coroutine: invokeSuspend queries the chat
 * database in four passes and returns a list of SearchResult entries, each typed CONTACT. In
 * order, the passes are members from a first member search, groups whose name matches the keyword,
 * groups holding a member whose nickname matches, and members from a second member search. Filter
 * kind 0 gates the member passes and kind 1 the group passes, and a null filter runs all four. A
 * list shared by the passes keeps an item from being added twice, and the limit caps the result
 * size, with 0 meaning no cap.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;

/**
 * The metadata ties this lambda to its Kotlin source for coroutine debugging; the empty l array
 * matches a body with no suspension points.
 */
@DebugMetadata(
        c = "org.garrorio.wowtalkbiz.common.search.SearchModel$_searchLocalContact$2",
        f = "SearchModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SearchLocalContactContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Null runs every pass; otherwise includesAll, includes(0) or includes(1) decide which passes
    // run.
    public final SearchFilter filter;
    public final String keyword;
    // Maximum number of results; 0 turns the cap off.
    public final int limit;
    // Candidates equal to an entry here are never added, though they still count toward
    // totalCount.
    public final List<IContact> excludedContacts;
    // A counter owned by the caller. Each pass adds its raw match count, including matches skipped
    // for exclusion, duplication, hiding or the limit, so the total can exceed the size of the
    // result.
    public final AtomicInteger totalCount;

    public SearchLocalContactContinuation(SearchFilter filter, String keyword, int limit,
                                          List<? extends IContact> excludedContacts,
                                          AtomicInteger totalCount,
                                          Continuation<? super SearchLocalContactContinuation> continuation) {
        // Arity 2 matches the scope and continuation arguments of invoke.
        super(2, (Continuation) continuation);
        this.filter = filter;
        this.keyword = keyword;
        this.limit = limit;
        // The unchecked cast only changes the static type for contains checks; the caller's list
        // itself is kept.
        this.excludedContacts = (List) excludedContacts;
        this.totalCount = totalCount;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each call builds a fresh copy bound to the given continuation, so runs never share
        // continuation state; invokeSuspend never reads the Unit argument.
        return ((SearchLocalContactContinuation) this.create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is not kept; only the captured search inputs and the new continuation
        // are carried over.
        return new SearchLocalContactContinuation(this.filter, this.keyword, this.limit, this.excludedContacts, this.totalCount, continuation);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        ChatDatabase chatDb = ChatDatabase.getInstance(AppContext.getContext());
        ArrayList<SearchResult> result = new ArrayList<>();
        // Records what this run has added so that later passes skip an item already found by an
        // earlier one.
        ArrayList<Object> excludedAndAdded = new ArrayList<>();
        AtomicInteger totalCount = this.totalCount;
        List<IContact> excludedContacts = this.excludedContacts;
        SearchFilter filter = this.filter;
        int limit = this.limit;
        String keyword = this.keyword;

        // Pass 1: members from the first member search, with bots filtered out.
        if (filter == null || filter.includesAll() || filter.includes(0)) {
            ArrayList<GroupMember> members = chatDb.searchVisibleMembers(keyword, true);
            Iterator<GroupMember> iterator = members.iterator();
            while (iterator.hasNext()) {
                Buddy buddy = iterator.next();
                AppContext.getInstance();
                // A bot is dropped unless BuddyBots reports its status as on; this check comes
                // before the limit check, so skipped bots never stop the loop.
                if (buddy.isBot() && !BuddyBots.isBotStatusOn(AppContext.getInstance(), buddy.userId)) {
                    continue;
                }
                // Example: with limit 3, once three results exist every later pass breaks at its
                // first item; with limit 0 this test never fires.
                if (limit != 0 && result.size() >= limit) {
                    break;
                }
                // && binds tighter than ||, so this reads as excluded by the caller, or already
                // added in this run.
                if (excludedContacts != null && excludedContacts.contains(buddy) || excludedAndAdded.contains(buddy)) {
                    continue;
                }
                SearchResult searchResult = new SearchResult();
                searchResult.keyword = keyword;
                searchResult.type = SearchResultType.CONTACT;
                searchResult.data = buddy;
                result.add(searchResult);
                excludedAndAdded.add(buddy);
            }
            totalCount.addAndGet(members.size());
        }

        AppPreferences.getInstance();
        // Read once, so every department query in this run follows the same setting.
        boolean searchDepts = AppPreferences.isDepartmentSearchEnabled();
        ArrayList<GroupChatRoom> parentDepts = new ArrayList<>();

        // groups whose name matches the keyword
        if (filter == null || filter.includesAll() || filter.includes(1)) {
            // Replaced by a fresh empty list below when the database cannot be queried.
            ArrayList<GroupChatRoom> groups = ChannelRegistry.newEmptyList(chatDb);
            // releasePtr sits in finally so it runs on every exit from the try, including an
            // exception thrown by a query.
            try {
                if (!chatDb.isDbUnavailableForQuery()) {
                    // The escape character '/' is doubled first, then % and _ are escaped, so all
                    // three match literally. Doing '/' last would double the slashes just added.
                    // Example: "a_b" becomes "%a/_b%". The query wraps it in % again, which
                    // matches the same rows.
                    String keywordForSql = "%" + keyword.replace("/", "//").replace("%", "/%").replace("_", "/_") + "%";
                    long startTime = System.currentTimeMillis();
                    if (searchDepts) {
                        Cursor query;
                        // With the structure limit on, departments come from v_direct_dept;
                        // otherwise from v_parent_dept.
                        if (AppPreferences.isStructureLimitOn()) {
                            query = chatDb.database.rawQuery("select distinct v1.group_id, v1.group_name, v1.parent_group_id, v1.thumb_fileid     from v_direct_dept v1     where v1.group_name like ? ESCAPE '/'     order by v1.group_name",
                                    new String[]{"%" + keywordForSql + "%"});
                        } else {
                            query = chatDb.database.rawQuery("select distinct v.group_id, v.group_name, v.parent_group_id, v.thumb_fileid     from v_parent_dept v     where v.group_name like ? ESCAPE '/'     order by v.group_name",
                                    new String[]{"%" + keywordForSql + "%"});
                        }
                        // moveToFirst returns false on an empty cursor, so no rows means no rooms.
                        if (query != null && query.moveToFirst()) {
                            String previousId = null;
                            do {
                                String groupId = query.getString(0);
                                // A row is skipped only when its group id equals the id just read,
                                // so only back-to-back repeats collapse into one room.
                                if (!groupId.equals(previousId)) {
                                    GroupChatRoom room = new GroupChatRoom();
                                    room.groupID = groupId;
                                    // Department rows are marked as non-temporary groups; rows
                                    // from group_chatroom below are marked temporary.
                                    room.isTempGroup = false;
                                    room.groupName = query.getString(1);
                                    room.parentGroupId = query.getString(2);
                                    room.setThumbnailFileId(query.getString(3));
                                    groups.add(room);
                                    previousId = groupId;
                                }
                            } while (query.moveToNext());
                        }
                        long endTime = System.currentTimeMillis();
                        Logger2.d("Messenger/Database",
                                "#searchVisibleGroupsMatchName, sql cost " + (endTime - startTime)
                                        + ", record_size " + (query == null ? 0 : query.getCount()));
                        ChatDatabase.closeCursor(query);
                    }
                    long startTime1 = System.currentTimeMillis();
                    // Temporary groups are searched whether or not department search is enabled,
                    // but only groups that are not disbanded and have temp_group_flag 1.
                    Cursor query = chatDb.database.rawQuery("select distinct g.group_id, g.group_name, g.parent_group_id, g.thumb_fileid     from group_chatroom g     where g.temp_group_flag=1 and g.is_disbanded=0 and g.group_name like ? ESCAPE '/'     order by g.group_name",
                            new String[]{"%" + keywordForSql + "%"});
                    if (query != null && query.moveToFirst()) {
                        String previousId = null;
                        do {
                            String groupId = query.getString(0);
                            if (!groupId.equals(previousId)) {
                                GroupChatRoom room = new GroupChatRoom();
                                room.groupID = groupId;
                                room.isTempGroup = true;
                                room.groupName = query.getString(1);
                                room.parentGroupId = query.getString(2);
                                room.setThumbnailFileId(query.getString(3));
                                groups.add(room);
                                previousId = groupId;
                            }
                        } while (query.moveToNext());
                    }
                    long endTime1 = System.currentTimeMillis();
                    Logger2.d("Messenger/Database",
                            "#searchVisibleGroupsMatchName_2, sql cost " + (endTime1 - startTime1)
                                    + ", record_size " + (query == null ? 0 : query.getCount()));
                    ChatDatabase.closeCursor(query);
                } else {
                    groups = new ArrayList<>();
                }
            } finally {
                chatDb.releasePtr();
            }

            // The synthetic all-members entry is tried only while there is room under the limit,
            // before any group from the queries above.
            if (limit == 0 || result.size() < limit) {
                String allMembersName = AppContext.getInstance().getString(R.string.root_dept_name_all_members);
                String lowerName = allMembersName.toLowerCase();
                String lowerKeyword = keyword.toLowerCase();
                // Both strings are lowercased first, so the match ignores case. An empty keyword
                // is contained in any name, so it always picks the root room.
                if (StringsKt.contains(lowerName, lowerKeyword, false)) {
                    GroupChatRoom rootRoom = chatDb.getRootGroupChatRoom();
                    // The root room is added only if it exists and the caller has not excluded it;
                    // its name is then replaced with the resource text.
                    if ((excludedContacts == null || !excludedContacts.contains(rootRoom)) && rootRoom != null) {
                        rootRoom.groupName = allMembersName;
                        SearchResult searchResult = new SearchResult();
                        searchResult.keyword = keyword;
                        searchResult.type = SearchResultType.CONTACT;
                        searchResult.data = rootRoom;
                        result.add(searchResult);
                        excludedAndAdded.add(rootRoom);
                        // Unlike the other passes, this counts one only when the entry is actually
                        // added.
                        totalCount.getAndIncrement();
                    }
                }
            }

            for (GroupChatRoom room : groups) {
                if (limit != 0 && result.size() >= limit) {
                    break;
                }
                // Hidden rooms, in general or for this context, are skipped, yet still included in
                // the count below.
                if (excludedContacts != null && excludedContacts.contains(room) || excludedAndAdded.contains(room)
                        || room.isHidden() || room.isHiddenFrom(AppContext.getInstance())) {
                    continue;
                }
                SearchResult searchResult = new SearchResult();
                searchResult.keyword = keyword;
                searchResult.type = SearchResultType.CONTACT;
                searchResult.data = room;
                result.add(searchResult);
                excludedAndAdded.add(room);
            }
            totalCount.addAndGet(groups.size());
        }

        // groups that include a member whose nickname matches the keyword
        if (filter == null || filter.includesAll() || filter.includes(1)) {
            ArrayList<GroupChatRoom> groups = ChannelRegistry.newEmptyList(chatDb);
            try {
                if (!chatDb.isDbUnavailableForQuery()) {
                    // Escaped as in pass 2, but without wrapping %. The query adds one on each
                    // side; for example "a%b" is bound as "%a/%b%".
                    String keywordForSql = keyword.replace("/", "//").replace("%", "/%").replace("_", "/_");
                    long startTime = System.currentTimeMillis();
                    if (searchDepts) {
                        Cursor query;
                        if (AppPreferences.isStructureLimitOn()) {
                            query = chatDb.database.rawQuery("select distinct v1.group_id, v1.group_name, v1.parent_group_id,         v1.thumb_fileid, v1.tree_left, v1.tree_right     from v_direct_dept v1     join group_member_relation r1 on r1.group_id=v1.group_id     join buddy b on b.uid=r1.member_id     where b.nickname like ? ESCAPE '/'     order by v1.group_name",
                                    new String[]{"%" + keywordForSql + "%"});
                        } else {
                            query = chatDb.database.rawQuery("select distinct v.group_id, v.group_name, v.parent_group_id,         v.thumb_fileid, v.tree_left, v.tree_right     from v_parent_dept v     join group_member_relation r on v.group_id=r.group_id     join buddy b on r.member_id=b.uid     where b.nickname like ? ESCAPE '/'     order by v.group_name",
                                    new String[]{"%" + keywordForSql + "%"});
                        }
                        if (query != null && query.moveToFirst()) {
                            String previousId = null;
                            do {
                                String groupId = query.getString(0);
                                if (!groupId.equals(previousId)) {
                                    GroupChatRoom room = new GroupChatRoom();
                                    room.groupID = groupId;
                                    room.isTempGroup = false;
                                    room.groupName = query.getString(1);
                                    room.parentGroupId = query.getString(2);
                                    room.setThumbnailFileId(query.getString(3));
                                    // The tree bounds are read only here, for the
                                    // enclosing-department test below.
                                    room.left = query.getInt(4);
                                    room.right = query.getInt(5);
                                    groups.add(room);
                                    previousId = groupId;
                                }
                            } while (query.moveToNext());
                            // Enclosing departments are added only on the v_parent_dept path and
                            // only when something matched.
                            if (!AppPreferences.isStructureLimitOn() && !groups.isEmpty()) {
                                // add the departments that enclose a matched one in the tree
                                ArrayList<GroupChatRoom> ancestors = new ArrayList<>();
                                for (GroupChatRoom dept : chatDb.getDepartments()) {
                                    for (GroupChatRoom matched : groups) {
                                        // Nested-set test: a department encloses a match when its
                                        // bounds lie strictly outside the match's. For example,
                                        // (1, 10) encloses (3, 4). The break adds each department
                                        // at most once, however many matches it encloses.
                                        if (dept.left < matched.left && dept.right > matched.right) {
                                            ancestors.add(dept);
                                            break;
                                        }
                                    }
                                }
                                if (!ancestors.isEmpty()) {
                                    groups.addAll(ancestors);
                                    // Re-sorted after the merge so the ancestors sit among the
                                    // matches in sort key order.
                                    Collections.sort(groups, new SortKeyComparator(1));
                                }
                            }
                        }
                        long endTime = System.currentTimeMillis();
                        Logger2.d("Messenger/Database",
                                "#searchVisibleGroupsMatchIncludingMember, sql cost " + (endTime - startTime)
                                        + ", record_size " + (query == null ? 0 : query.getCount()));
                        ChatDatabase.closeCursor(query);
                    }
                    long startTime1 = System.currentTimeMillis();
                    // With the structure limit on and no exemption, the matching member must also
                    // belong to a department in v_visible_dept. Otherwise any member of the
                    // temporary group counts.
                    String sql = AppPreferences.isStructureLimitOn() && !AppPreferences.isStructureLimitExempt()
                            ? "select distinct g.group_id, g.group_name, g.parent_group_id, g.thumb_fileid     from group_chatroom g     join group_member_relation r on g.group_id=r.group_id     join v_visible_dept v1     join group_member_relation r1 on r1.group_id=v1.group_id     join buddy b on b.uid=r1.member_id and b.uid=r.member_id     where g.temp_group_flag=1 and g.is_disbanded=0 and b.nickname like ? ESCAPE '/'     order by g.group_name"
                            : "select distinct g.group_id, g.group_name, g.parent_group_id, g.thumb_fileid     from group_chatroom g     join group_member_relation r on g.group_id=r.group_id     join buddy b on r.member_id=b.uid     where g.temp_group_flag=1 and g.is_disbanded=0 and b.nickname like ? ESCAPE '/'     order by g.group_name";
                    Cursor query = chatDb.database.rawQuery(sql, new String[]{"%" + keywordForSql + "%"});
                    if (query != null && query.moveToFirst()) {
                        String previousId = null;
                        do {
                            String groupId = query.getString(0);
                            if (!groupId.equals(previousId)) {
                                GroupChatRoom room = new GroupChatRoom();
                                room.groupID = groupId;
                                room.isTempGroup = true;
                                room.groupName = query.getString(1);
                                room.parentGroupId = query.getString(2);
                                room.setThumbnailFileId(query.getString(3));
                                groups.add(room);
                                previousId = groupId;
                            }
                        } while (query.moveToNext());
                    }
                    long endTime1 = System.currentTimeMillis();
                    Logger2.d("Messenger/Database",
                            "#searchVisibleGroupsMatchIncludingMember_2, sql cost " + (endTime1 - startTime1)
                                    + ", record_size " + (query == null ? 0 : query.getCount()));
                    ChatDatabase.closeCursor(query);
                    // Assigned only when the database could be queried, so otherwise parentDepts
                    // stays the empty list created earlier and this pass adds nothing.
                    parentDepts = groups;
                }
            } finally {
                chatDb.releasePtr();
            }

            for (GroupChatRoom room : parentDepts) {
                if (limit != 0 && result.size() >= limit) {
                    break;
                }
                // Caller exclusions and items already added are checked separately. Either way the
                // room is skipped, and neither check stops the loop.
                if (excludedContacts != null && excludedContacts.contains(room)) {
                    continue;
                }
                if (!excludedAndAdded.contains(room)) {
                    SearchResult searchResult = new SearchResult();
                    searchResult.keyword = keyword;
                    searchResult.type = SearchResultType.CONTACT;
                    searchResult.data = room;
                    result.add(searchResult);
                    excludedAndAdded.add(room);
                }
            }
            // The count includes any enclosing departments added by the tree expansion.
            totalCount.addAndGet(parentDepts.size());
        }

        // Pass 4: members from the second member search. Unlike pass 1 it has no bot filter, and
        // members added in pass 1 are skipped as duplicates.
        if (filter == null || filter.includesAll() || filter.includes(0)) {
            ArrayList<GroupMember> members = chatDb.searchVisibleMembers(keyword, false);
            for (GroupMember member : members) {
                if (limit != 0 && result.size() >= limit) {
                    break;
                }
                if (excludedContacts != null && excludedContacts.contains(member) || excludedAndAdded.contains(member)) {
                    continue;
                }
                SearchResult searchResult = new SearchResult();
                searchResult.keyword = keyword;
                searchResult.type = SearchResultType.CONTACT;
                searchResult.data = member;
                result.add(searchResult);
                excludedAndAdded.add(member);
            }
            totalCount.addAndGet(members.size());
        }

        excludedAndAdded.clear();
        // Returned directly as the coroutine result. No step in this body suspends, so the caller
        // never receives a suspension marker.
        return result;
    }

}
