/*
 * Lets the user choose a share range from the department tree, keeping the choices in the
 * inherited checkedGroupIds list. convert decides for each row whether it can be picked. Picking
 * needs selectable to be true; with the structure limit on, only in-range groups and the favorites
 * root qualify. For pickable rows, convert wires the button to ShareRangeClickListener and the
 * name to ProxyClickListener. That listener uses setSubtreeSelected to push a choice down and
 * clearParentSelection to drop checked ancestors on deselect. It uses findGroupById to reach the
 * real group behind a favorites copy.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.GroupChatRoom;

public class DeptTreeShareRangeAdapter extends DeptTreeAdapter {
    /**
     * When false, rows still show their checked state, but both click listeners are cleared.
     */
    public boolean selectable = false;

    // ===========================================================
    // Constructors and initial method calls
    // ===========================================================
    public DeptTreeShareRangeAdapter(Context ctx, ArrayList<GroupChatRoom> groupTree, DeptTreeAdapter.GroupActionListener listener) {
        super(ctx, groupTree, listener);
        flattenTree();
    }

    /**
     * Depth-first search. A node whose childGroups is null is treated as a leaf.
     */
    public static GroupChatRoom findGroup(String groupId, GroupChatRoom room) {
        // Neither groupId nor room may be null, since both are dereferenced before any check.
        if (groupId.equals(room.groupID)) {
            return room;
        }

        if (room.childGroups == null) {
            return null;
        }
        for (GroupChatRoom child : room.childGroups) {
            GroupChatRoom r = findGroup(groupId, child);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * Only on deselect: drops the parent ID and repeats upward while the parent (not its favorite
     * copy) is found in visibleGroups, so a hidden ancestor ends the walk. Selecting never checks a parent.
     */
    public final void clearParentSelection(GroupChatRoom room, boolean selected) {
        if (selected) {
            return;
        }
        if (room != null && !TextUtils.isEmpty(room.parentGroupId)) {
            List<String> groupIds = checkedGroupIds;
            groupIds.remove(room.parentGroupId);

            GroupChatRoom parentGroup = null;
            for (GroupChatRoom g : visibleGroups) {
                // The parentGroupId check stops on the real parent. A copy under the favorites
                // root shares its ID but has the favorites root as its parent.
                if (room.parentGroupId.equals(g.groupID) && !"DUMMY_FAVOR_GROUP_0001".equals(g.parentGroupId)) {
                    parentGroup = g;
                    break;
                }
            }

            if (parentGroup != null) {
                clearParentSelection(parentGroup, selected);
            }
        }
    }

    // ===========================================================
    // Public Methods
    // ===========================================================

    @Override
    public final void convert(ViewHolder holder, GroupChatRoom group) {
        computeIndent(group);
        bindRow(group, holder.arrowLayout, holder.arrowButton);
        String groupName = group.groupName;
        TextView groupNameView = holder.groupNameView;
        groupNameView.setText(groupName);
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        // For example, with the limit on and isInRange false, the button is removed and the name
        // click is cleared, unless the row is the favorites root.
        if (selectable) {
            // with the structure limit on, only groups in range can be picked
            if (!("DUMMY_FAVOR_GROUP_0001".equals(group.groupID)
                    || (!appPreferences.isStructureLimitOn())
                    || (appPreferences.isStructureLimitOn() && group.isInRange()))) {
                holder.actionButton.setVisibility(View.GONE);
                groupNameView.setOnClickListener(null);
                return;
            }
        }

        // The favorites root shows its button only when it has children; every other row shows it.
        if ("DUMMY_FAVOR_GROUP_0001".equals(group.groupID)) {
            if (group.childGroups == null || group.childGroups.isEmpty()) {
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
        }
        holder.actionButton.setSelected(checkedGroupIds.contains(group.groupID));
        if (selectable) {
            holder.actionButton.setOnClickListener(new ShareRangeClickListener(this, group, holder));
            // Tapping the name forwards to the button, so the name and the button run one handler.
            groupNameView.setOnClickListener(new ProxyClickListener(holder));
        } else {
            holder.actionButton.setOnClickListener(null);
            groupNameView.setOnClickListener(null);
        }
    }

    public final GroupChatRoom findGroupById(String groupId) {
        // A null or empty ID returns null without searching. The favorites root is skipped, so a
        // match is the real group and not its copy, and the first root in order wins.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        for (GroupChatRoom room : rootGroups) {
            if ("DUMMY_FAVOR_GROUP_0001".equals(room.groupID)) {
                continue;
            }
            GroupChatRoom r = findGroup(groupId, room);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * Set the selected status of all child groups
     *
     */
    public final void setSubtreeSelected(GroupChatRoom parent, boolean selected) {
        ArrayList<GroupChatRoom> childGroups = parent.childGroups;
        if (childGroups == null) {
            return;
        }
        for (GroupChatRoom g : childGroups) {
            if (selected) {
                // The contains checks keep checkedGroupIds, a List, free of duplicates. No
                // favorites mirroring happens here; the click listener handles the copies.
                if (!checkedGroupIds.contains(g.groupID)) {
                    checkedGroupIds.add(g.groupID);
                }
            } else {
                if (checkedGroupIds.contains(g.groupID)) {
                    checkedGroupIds.remove(g.groupID);
                }
            }
            setSubtreeSelected(g, selected);
        }
    }

}
