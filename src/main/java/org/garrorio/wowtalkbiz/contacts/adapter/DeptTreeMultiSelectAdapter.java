/*
 * Lets the user pick several department groups, keeping the choices as IDs in selectedIds.
 * MultiSelectClickListener flips a row's ID, then calls propagateSelection to mirror the change
 * between a group and its copy under the favorites root. It also calls setSubtreeSelected to apply
 * the change to the group's descendants. selectRecursive and deselectAncestors are the tree
 * walkers those calls rely on, and convert reads selectedIds to show each row's state.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.weldabex.api.GroupChatRoom;

import unnamed.ClickActionListener2;

public class DeptTreeMultiSelectAdapter extends DeptTreeAdapter {
    public final HashSet<String> selectedIds = new HashSet<>();
    /**
     * Mode 1 makes convert hide every action button; the default 0 leaves the button to the other
     * rules.
     */
    public int mode = 0;

    // ===========================================================
    // Constructors and initial method calls
    // ===========================================================
    public DeptTreeMultiSelectAdapter(Context ctx, ArrayList<GroupChatRoom> groupTree, DeptTreeAdapter.GroupActionListener listener) {
        super(ctx, groupTree, listener);
        flattenTree();
    }

    public DeptTreeMultiSelectAdapter(Context ctx, ArrayList<GroupChatRoom> groupTree, DeptTreeAdapter.GroupActionListener listener, int mode) {
        super(ctx, groupTree, listener);
        flattenTree();
        this.mode = mode;
    }

    public final void propagateSelection(GroupChatRoom group) {
        // A copy under the favorites root is looked up in the real tree, meaning every root except
        // the favorites one. Any other group is looked up only inside the favorites root.
        // selectRecursive then applies the ID's current membership in selectedIds to whatever it
        // finds.
        if ("DUMMY_FAVOR_GROUP_0001".equals(group.parentGroupId)) {
            for (GroupChatRoom rootGroup : rootGroups) {
                if ("DUMMY_FAVOR_GROUP_0001".equals(rootGroup.groupID)) {
                    continue;
                }
                selectRecursive(group.groupID, group.parentGroupId, rootGroup);
            }
        } else {
            for (GroupChatRoom rootGroup : rootGroups) {
                if ("DUMMY_FAVOR_GROUP_0001".equals(rootGroup.groupID)) {
                    selectRecursive(group.groupID, group.parentGroupId, rootGroup);
                }
            }
        }
    }

    @Override
    public final void convert(ViewHolder holder, GroupChatRoom group) {
        computeIndent(group);
        bindRow(group, holder.arrowLayout, holder.arrowButton);
        String groupName = group.groupName;
        TextView groupNameView = holder.groupNameView;
        groupNameView.setText(groupName);
        groupNameView.setOnClickListener(new ClickActionListener2(2, this, group));

        // The button is hidden on an empty favorites root, and the next check hides it on the
        // favorites root row in every case.
        final int visibility = (group.isEmptyGroup() && "DUMMY_FAVOR_GROUP_0001".equals(group.groupID)) ? View.INVISIBLE : View.VISIBLE;
        holder.actionButton.setVisibility(visibility);
        holder.actionButton.setSelected(selectedIds.contains(group.groupID));
        holder.actionButton.setOnClickListener(new MultiSelectClickListener(this, group, holder));
        if ("DUMMY_FAVOR_GROUP_0001".equals(group.groupID)) {
            holder.actionButton.setVisibility(View.INVISIBLE);
        }

        // hideActions and mode 1 both remove the button last, overriding the visibility set above.
        if (hideActions) {
            holder.actionButton.setVisibility(View.GONE);
        }
        if (mode == 1) {
            holder.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Set the selected status of all child groups
     */
    public final void setSubtreeSelected(GroupChatRoom parent, boolean selected) {
        ArrayList<GroupChatRoom> childGroups = parent.childGroups;

        if (childGroups == null) {
            return;
        }

        // Each child is set, mirrored through propagateSelection, then recursed into. This way
        // every descendant and its favorites copy end up in the same state. A null child list
        // stops the walk.
        for (GroupChatRoom g : childGroups) {
            if (selected) {
                selectedIds.add(g.groupID);
            } else {
                selectedIds.remove(g.groupID);
            }

            propagateSelection(g);

            setSubtreeSelected(g, selected);
        }
    }

    public final void selectRecursive(String groupId, String parentId, GroupChatRoom group) {
        if (group == null) {
            return;
        }
        // At a match, the ID's state in selectedIds, shared with the source group since the IDs
        // are equal, is pushed to the match's subtree. When a real group is deselected from its
        // favorites copy, its selected ancestors are cleared as well.
        if (groupId.equals(group.groupID)) {
            if (selectedIds.contains(group.groupID)) {
                setSubtreeSelected(group, true);
            } else {
                setSubtreeSelected(group, false);
                if ("DUMMY_FAVOR_GROUP_0001".equals(parentId)) {
                    deselectAncestors(group.parentGroupId, rootGroups);
                }
            }
            return;
        }

        if (group.childGroups != null && !group.childGroups.isEmpty()) {
            for (GroupChatRoom child : group.childGroups) {
                selectRecursive(groupId, parentId, child);
            }
        }
    }

    /**
     * Finds parentId anywhere under nodes, passing over its copy under the favorites root. If it
     * is selected, removes it and restarts from the roots for its parent. The upward walk stops
     * at the first unselected ancestor or an empty parentId.
     */
    public final void deselectAncestors(String parentId, List<GroupChatRoom> nodes) {
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        for (GroupChatRoom node : nodes) {
            if (node.groupID.equals(parentId) && !"DUMMY_FAVOR_GROUP_0001".equals(node.parentGroupId)
                    && selectedIds.contains(node.groupID)) {
                selectedIds.remove(node.groupID);
                deselectAncestors(node.parentGroupId, rootGroups);
                return;
            }
            if (node.childGroups != null) {
                // Siblings keep being scanned after a recursive call, because only a match found
                // in this loop returns.
                deselectAncestors(parentId, node.childGroups);
            }
        }
    }

}
