/*
 * Handles a multi-select row button: it flips the group's ID in the adapter's selectedIds and then
 * repairs the related rows.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.view.View;

import java.util.HashSet;

import org.weldabex.api.GroupChatRoom;

public  final class MultiSelectClickListener implements View.OnClickListener {
    public final GroupChatRoom room;

    public final DeptTreeMultiSelectAdapter adapter;

    public final DeptTreeAdapter.ViewHolder holder;

    public MultiSelectClickListener(DeptTreeMultiSelectAdapter adapter, GroupChatRoom room, DeptTreeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.room = room;
        this.holder = holder;
    }

    /**
     * the group is be checked
     */
    @Override
    public final void onClick(View v) {

        DeptTreeMultiSelectAdapter deptTreeMultiSelectAdapter = adapter;
        GroupChatRoom gRoom = room;
        boolean isSelected = false;
        HashSet<String> selectedItem = deptTreeMultiSelectAdapter.selectedIds;
        // On deselect, a favorites copy relies on propagateSelection alone. That call reaches the
        // real group, clears its subtree and clears its selected ancestors. A real group clears
        // its own ancestors and subtree here.
        if (selectedItem.contains(gRoom.groupID)) {
            selectedItem.remove(gRoom.groupID);
            holder.actionButton.setSelected(false);

            deptTreeMultiSelectAdapter.propagateSelection(gRoom);

            if (!"DUMMY_FAVOR_GROUP_0001".equals(gRoom.parentGroupId)) {
                deptTreeMultiSelectAdapter.deselectAncestors(gRoom.parentGroupId, deptTreeMultiSelectAdapter.rootGroups);
                deptTreeMultiSelectAdapter.setSubtreeSelected(gRoom, false);
            }
        } else {
            // On select, the change is mirrored, then every descendant is selected; ancestors are
            // left unchanged.
            selectedItem.add(gRoom.groupID);
            isSelected = true;
            holder.actionButton.setSelected(true);

            deptTreeMultiSelectAdapter.propagateSelection(gRoom);

            deptTreeMultiSelectAdapter.setSubtreeSelected(gRoom, true);
        }
        deptTreeMultiSelectAdapter.notifyDataSetChanged();
        // isSelected is true only on the select branch, so the listener gets the new state.
        deptTreeMultiSelectAdapter.listener.onGroupExpandToggle(gRoom, isSelected);
    }
}
