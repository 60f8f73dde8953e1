/*
 * Turns the flat department and group lists from the chat database into trees of GroupChatRoom
 * linked through childGroups, makes up roots for groups and favorites, and creates or fills a
 * group chat on the server. findRoot does the linking, and findRootGroup, buildDeptRoot and
 * buildDeptNode all lead to it. assignIndexes walks childGroups, so it only numbers correctly
 * after the tree is linked. updateGroupOnServer returns each step's result as strings in a map.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import android.util.Pair;
import com.google.gson.JsonObject;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

/**
 * Builds the department tree from a flat list and numbers it as a nested set: each department's
 * left and right enclose those of all departments under it, the root starting at 1.
 */
public final class DeptTreeBuilder {

    private DeptTreeBuilder() {
    }

    /**
     * Hangs each department under its parent (childGroups, in list order) and returns the root
     * department; null when the list has none.
     */
    public static GroupChatRoom findRoot(Context context, List<GroupChatRoom> depts) {
        HashMap<String, GroupChatRoom> byId = new HashMap<>();
        for (GroupChatRoom dept : depts) {
            // Each department gets a fresh child list, so linking the same objects again starts
            // over instead of adding duplicates.
            dept.childGroups = new ArrayList<>();
            // A department without an id can still hang under a parent but can never be one.
            if (dept.groupID != null) {
                byId.put(dept.groupID, dept);
            }
        }
        GroupChatRoom root = null;
        for (GroupChatRoom dept : depts) {
            if (dept.isRoot()) {
                // Only the first root in list order is returned; later roots are skipped, though
                // children still hang under them.
                if (root == null) {
                    root = dept;
                }
                continue;
            }
            // A department whose parent id is missing or unknown is attached nowhere and drops out
            // of the tree.
            GroupChatRoom parent = byId.get(dept.parentGroupId);
            // One naming itself as parent is skipped, so it never becomes its own child.
            if (parent != null && parent != dept) {
                parent.childGroups.add(dept);
            }
        }
        return root;
    }

    /**
     * Group rooms are linked exactly as departments are, by parentGroupId.
     */
    public static GroupChatRoom findRootGroup(Context context, List<GroupChatRoom> depts) {
        return findRoot(context, depts);
    }

    public static GroupChatRoom buildDeptRoot(Context context, List<GroupChatRoom> depts) {
        // A null list gives null; an empty list reaches findRoot and gives null too, having no
        // root.
        return depts == null ? null : findRoot(context, depts);
    }

    public static GroupChatRoom buildGroupRoot(Context context, List<GroupChatRoom> groups) {
        // No groups means no group root at all, not an empty one.
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        GroupChatRoom root = new GroupChatRoom();
        root.groupID = "DUMMY_GROUP_ROOT";
        root.groupName = context.getString(R.string.group_chat_title_default);
        root.isTempGroup = true;
        // The child list is a new list over the same rooms, so later adds to or removals from the
        // caller's list do not reach this root.
        root.childGroups = new ArrayList<>(groups);
        return root;
    }

    /** Numbers the tree under node depth first, counting on from counter. */
    public static void assignIndexes(GroupChatRoom node, AtomicInteger counter) {
        // Left is taken before the children and right after them: with the counter at 0, a root
        // with two leaf children gets 1 and 6, the first child 2 and 3, the second 4 and 5.
        node.left = counter.incrementAndGet();
        // A node whose childGroups is null is numbered as a leaf.
        if (node.childGroups != null) {
            for (GroupChatRoom child : node.childGroups) {
                assignIndexes(child, counter);
            }
        }
        node.right = counter.incrementAndGet();
    }

    public static void assignTreeIndexes(GroupChatRoom node, AtomicInteger counter) {
        assignIndexes(node, counter);
    }

    public static GroupChatRoom buildFavoriteNode(Context context, List<GroupChatRoom> favorites) {
        GroupChatRoom node = new GroupChatRoom();
        node.groupID = "DUMMY_FAVOR_GROUP_0001";
        node.groupName = context.getString(R.string.contacts_favorites);
        node.childGroups = new ArrayList<>();
        for (GroupChatRoom favorite : favorites) {
            // Each favorite is re-parented to this node in place, which changes the caller's
            // objects.
            favorite.parentGroupId = node.groupID;
            node.childGroups.add(favorite);
        }
        return node;
    }

    public static GroupChatRoom buildDeptNode(Context context, List<GroupChatRoom> depts) {
        return findRoot(context, depts);
    }

    public static HashMap<String, String> updateGroupOnServer(String groupId, Buddy[] buddies, WebServerIF web,
            ChatDatabase database, Context context, String groupName) {
        HashMap<String, String> result = new HashMap<>();
        ArrayList<String> memberIds = new ArrayList<>();
        for (Buddy buddy : buddies) {
            memberIds.add(buddy.userId);
        }
        String gid = groupId;
        if (gid == null) {
            // The size asked for is one more than the buddies: three buddies give 4.
            Pair<Integer, JsonObject> created = web.createTempGroupChatRoom(groupName, memberIds.size() + 1);
            // errno_group holds the create result even when it is 0; the member step below
            // overwrites it only on failure.
            result.put("errno_group", String.valueOf(created.first));
            putTotalLimit(result, created.second);
            // A failed create, or a success with no body, returns before any member is added, and
            // group_id is then absent.
            if (created.first != 0 || created.second == null) {
                return result;
            }
            GroupChatRoom room = new GroupChatRoom();
            JsonHelper.parseGroupChatRoom(created.second, room);
            database.storeGroupChatRoom(room);
            gid = room.groupID;
            // group_id appears only when a room was created here; when a groupId was given it
            // stays out of the result.
            result.put("group_id", gid);
        }
        Pair<Integer, JsonObject> added = web.addGroupMember(gid, memberIds);
        result.put("errno_member", String.valueOf(added.first));
        // A total_limit in the member response replaces one from the create response.
        putTotalLimit(result, added.second);
        // A member failure is also written to errno_group, so a caller reading only that key still
        // sees it; only on success is syncGroupMembers called.
        if (added.first != 0) {
            result.put("errno_group", String.valueOf(added.first));
        } else {
            web.syncGroupMembers(gid);
        }
        return result;
    }

    private static void putTotalLimit(HashMap<String, String> result, JsonObject body) {
        if (body != null && body.has("total_limit")) {
            result.put("total_limit", body.get("total_limit").getAsString());
        }
    }
}
