/*
 * Toggles a share-range row and keeps the related rows consistent.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.view.View;

import org.weldabex.api.GroupChatRoom;

/**
 * The group is be checked
 */

public  final class ShareRangeClickListener implements View.OnClickListener {
    public final GroupChatRoom room;

    public final DeptTreeShareRangeAdapter adapter;

    public final DeptTreeAdapter.ViewHolder holder;

    public ShareRangeClickListener(DeptTreeShareRangeAdapter adapter, GroupChatRoom room, DeptTreeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.room = room;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        DeptTreeShareRangeAdapter deptTreeShareRangeAdapter = adapter;
        GroupChatRoom gRoom = room;
        // The state before the tap decides everything. For example, an unchecked group becomes
        // checked along with its subtree, and clearParentSelection does nothing, since it acts
        // only on deselect.
        boolean isSelected = deptTreeShareRangeAdapter.checkedGroupIds.contains(gRoom.groupID);
        if (isSelected) {
            deptTreeShareRangeAdapter.checkedGroupIds.remove(gRoom.groupID);
        } else {
            deptTreeShareRangeAdapter.checkedGroupIds.add(gRoom.groupID);
        }
        holder.actionButton.setSelected(!isSelected);

        deptTreeShareRangeAdapter.setSubtreeSelected(gRoom, !isSelected);
        deptTreeShareRangeAdapter.clearParentSelection(gRoom, !isSelected);

        String groupID = gRoom.groupID;
        if ("DUMMY_FAVOR_GROUP_0001".equals(groupID)) {
            // children of the favorite group are copies; apply the change to the real groups too
            for (GroupChatRoom g : gRoom.childGroups) {
                GroupChatRoom realGroupRoom = deptTreeShareRangeAdapter.findGroupById(g.groupID);
                if (realGroupRoom != null) {
                    deptTreeShareRangeAdapter.setSubtreeSelected(realGroupRoom, !isSelected);
                    deptTreeShareRangeAdapter.clearParentSelection(realGroupRoom, !isSelected);
                }
            }
        } else if ("DUMMY_FAVOR_GROUP_0001".equals(gRoom.parentGroupId)) {
            // A single favorites copy gets the same subtree and parent handling applied to its
            // real group, found outside the favorites root.
            GroupChatRoom realGroupRoom = deptTreeShareRangeAdapter.findGroupById(gRoom.groupID);
            if (realGroupRoom != null) {
                deptTreeShareRangeAdapter.setSubtreeSelected(realGroupRoom, !isSelected);
                deptTreeShareRangeAdapter.clearParentSelection(realGroupRoom, !isSelected);
            }
        }
        deptTreeShareRangeAdapter.notifyDataSetChanged();
        // The rows are redrawn and onBack is called after every tap, whichever branch ran.
        deptTreeShareRangeAdapter.listener.onBack();
    }
}
