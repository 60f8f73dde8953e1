/*
 * Shows a department tree as a flat list, one row per group, indenting each row by depth and
 * drawing an expand/collapse button. The adapter's data is visibleGroups, filled from rootGroups
 * either by rebuildTree, which marks and expands every node, or by flattenTree, which keeps only
 * nodes reachable through visible ones. expandNode and collapseNode change nodes' visibility,
 * expanded flag and level and update levelCounts, whose largest key becomes maxLevel.
 * computeIndent turns level and maxLevel into an indent, which bindRow turns into a left margin. A
 * pseudo-group with the id DUMMY_FAVOR_GROUP_0001 is handled specially as the first root.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.TreeNode;
import org.garrorio.wowtalkbiz.R;

import unnamed.ActionClickListener7;
import unnamed.BoardClickListener;

public class DeptTreeAdapter extends BaseQuickAdapter<GroupChatRoom, DeptTreeAdapter.ViewHolder> {
    public List<String> checkedGroupIds;
    public final Context context;
    public boolean hideActions = false;
    public final GroupActionListener listener;
    // Number of expanded groups per level
    public final HashMap<Integer, Integer> levelCounts;
    /**
     * Largest level key in levelCounts, set by recomputeMaxLevel; computeIndent shifts indents
     * once it exceeds 2.
     */
    public int maxLevel;
    public List<GroupChatRoom> rootGroups;
    /**
     * The same list object is given to the adapter in the constructor, so clear and addAll on it
     * change the displayed data directly; no method here notifies the list afterwards.
     */
    public final ArrayList<GroupChatRoom> visibleGroups;
    public boolean allowDrag = false;

    /**
     * Adds a node and its whole subtree in depth-first order, marking every node visible.
     */
    public static void collectAll(GroupChatRoom groupChatRoom, ArrayList arrayList) {
        groupChatRoom.treeNode.isVisible = true;
        arrayList.add(groupChatRoom);
        ArrayList<GroupChatRoom> arrayList2 = groupChatRoom.childGroups;
        if (arrayList2 == null || arrayList2.isEmpty()) {
            return;
        }
        Iterator<GroupChatRoom> it = groupChatRoom.childGroups.iterator();
        while (it.hasNext()) {
            collectAll(it.next(), arrayList);
        }
    }

    /**
     * Depth-first, but a node that is not visible is skipped together with its subtree, even if
     * its descendants are marked visible.
     */
    public static void collectVisible(GroupChatRoom groupChatRoom, ArrayList arrayList) {
        if (groupChatRoom.treeNode.isVisible) {
            arrayList.add(groupChatRoom);
            ArrayList<GroupChatRoom> arrayList2 = groupChatRoom.childGroups;
            if (arrayList2 == null || arrayList2.isEmpty()) {
                return;
            }
            Iterator<GroupChatRoom> it = groupChatRoom.childGroups.iterator();
            while (it.hasNext()) {
                collectVisible(it.next(), arrayList);
            }
        }
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    /**
     * Counts one more node at level i; for example, two calls for level 2 on an empty map leave
     * {2=2}.
     */
    public final void incrementLevelCount(int i) {
        HashMap<Integer, Integer> hashMap = this.levelCounts;
        if (hashMap.containsKey(Integer.valueOf(i))) {
            hashMap.put(Integer.valueOf(i), Integer.valueOf(hashMap.get(Integer.valueOf(i)).intValue() + 1));
        } else {
            hashMap.put(Integer.valueOf(i), 1);
        }
    }

    /**
     * Marks every root visible but leaves visibleGroups empty; rows appear once setGroups,
     * flattenTree or rebuildTree fills it.
     */
    public DeptTreeAdapter(Context context, ArrayList<GroupChatRoom> arrayList, GroupActionListener groupActionListener) {
        super(R.layout.listitem_group_iteration);
        this.visibleGroups = new ArrayList<>();
        this.levelCounts = new HashMap<>();
        this.maxLevel = 0;
        setNewInstance(this.visibleGroups);
        this.context = context;
        this.listener = groupActionListener;
        this.rootGroups = arrayList;
        Iterator<GroupChatRoom> it = arrayList.iterator();
        while (it.hasNext()) {
            it.next().treeNode.isVisible = true;
        }
    }

    /**
     * Hides and collapses the given node itself and, recursively, all its descendants. Each call
     * takes one from the count at that node's level and removes the key when the count was 1 or
     * missing, so maxLevel can drop on the next recomputeMaxLevel.
     */
    public final void collapseNode(GroupChatRoom groupChatRoom) {
        TreeNode treeNode = groupChatRoom.treeNode;
        treeNode.expanded = false;
        treeNode.isVisible = false;
        int i = groupChatRoom.level;
        HashMap<Integer, Integer> hashMap = this.levelCounts;
        Integer num = hashMap.get(Integer.valueOf(i));
        if (num != null && num.intValue() != 1) {
            hashMap.put(Integer.valueOf(i), Integer.valueOf(num.intValue() - 1));
        } else {
            hashMap.remove(Integer.valueOf(i));
        }
        ArrayList<GroupChatRoom> arrayList = groupChatRoom.childGroups;
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        Iterator<GroupChatRoom> it = groupChatRoom.childGroups.iterator();
        while (it.hasNext()) {
            collapseNode(it.next());
        }
    }

    @Override
    public void convert(ViewHolder viewHolder, GroupChatRoom groupChatRoom) {
        ViewHolder viewHolder2 = viewHolder;
        GroupChatRoom groupChatRoom2 = groupChatRoom;
        computeIndent(groupChatRoom2);
        bindRow(groupChatRoom2, viewHolder2.arrowLayout, viewHolder2.arrowButton);
        String str = groupChatRoom2.groupName;
        TextView textView = viewHolder2.groupNameView;
        textView.setText(str);
        textView.setOnClickListener(new BoardClickListener(5, this, groupChatRoom2));
        if (this.hideActions) {
            viewHolder2.actionButton.setVisibility(View.GONE);
        } else {
            viewHolder2.actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Top-level groups are reset to level 0. Each direct child is placed one level and one indent
     * below the parent, shown collapsed and counted at its level; for example, a parent at level 1
     * with three children adds 3 to levelCounts[2]. Grandchildren are not touched.
     */
    public final void expandNode(GroupChatRoom groupChatRoom) {
        if (groupChatRoom.isTopLevel()) {
            groupChatRoom.level = 0;
        }
        groupChatRoom.treeNode.expanded = true;
        groupChatRoom.treeNode.isVisible = true;
        ArrayList<GroupChatRoom> arrayList = groupChatRoom.childGroups;
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        int i = groupChatRoom.treeNode.indent;
        Iterator<GroupChatRoom> it = groupChatRoom.childGroups.iterator();
        while (it.hasNext()) {
            GroupChatRoom next = it.next();
            int i2 = groupChatRoom.level + 1;
            next.level = i2;
            next.treeNode.indent = groupChatRoom.treeNode.indent + 1;
            next.treeNode.expanded = false;
            next.treeNode.isVisible = true;
            incrementLevelCount(i2);
        }
    }

    /**
     * Lists the whole tree with every node visible, then expands every node from the roots down,
     * so levels, indents and levelCounts are set for all descendants; the roots themselves are not
     * counted here.
     */
    public final void rebuildTree() {
        ArrayList arrayList = new ArrayList();
        for (GroupChatRoom groupChatRoom : this.rootGroups) {
            collectAll(groupChatRoom, arrayList);
        }
        ArrayList<GroupChatRoom> arrayList2 = this.visibleGroups;
        arrayList2.clear();
        arrayList2.addAll(arrayList);
        for (GroupChatRoom groupChatRoom2 : this.rootGroups) {
            expandSubtree(groupChatRoom2);
        }
    }

    /**
     * Pre-order: a node's level is set by its parent's expandNode before that node places its own
     * children.
     */
    public final void expandSubtree(GroupChatRoom groupChatRoom) {
        expandNode(groupChatRoom);
        ArrayList<GroupChatRoom> arrayList = groupChatRoom.childGroups;
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        Iterator<GroupChatRoom> it = groupChatRoom.childGroups.iterator();
        while (it.hasNext()) {
            expandSubtree(it.next());
        }
    }

    /**
     * Counts each root at its level and lists only nodes reachable through visible ones;
     * levelCounts is not cleared here, so the counts add to what was already there.
     */
    public final void flattenTree() {
        ArrayList arrayList = new ArrayList();
        for (GroupChatRoom groupChatRoom : this.rootGroups) {
            incrementLevelCount(groupChatRoom.level);
            collectVisible(groupChatRoom, arrayList);
        }
        ArrayList<GroupChatRoom> arrayList2 = this.visibleGroups;
        arrayList2.clear();
        arrayList2.addAll(arrayList);
    }

    /**
     * The arrow area is a square of item_height_42. A group with children gets a left margin of
     * (square + divider) × indent and a visible arrow; a leaf uses indent − 1 and INVISIBLE. For
     * example, at indent 2 a parent is shifted two steps and a leaf one step. The favorites
     * pseudo-group always gets margin 0.
     */
    public final void bindRow(GroupChatRoom groupChatRoom, RelativeLayout relativeLayout, ImageButton imageButton) {
        Resources resources = this.context.getResources();
        int dimension = (int) resources.getDimension(R.dimen.item_height_42);
        int dimension2 = (int) resources.getDimension(R.dimen.divider_1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimension, dimension);
        if ("DUMMY_FAVOR_GROUP_0001".equals(groupChatRoom.groupID)) {
            layoutParams.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            ArrayList<GroupChatRoom> arrayList = groupChatRoom.childGroups;
            if (arrayList != null && !arrayList.isEmpty()) {
                layoutParams.setMargins((dimension + dimension2) * groupChatRoom.treeNode.indent, 0, 0, 0);
                relativeLayout.setLayoutParams(layoutParams);
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                layoutParams.setMargins((dimension + dimension2) * (groupChatRoom.treeNode.indent - 1), 0, 0, 0);
                relativeLayout.setLayoutParams(layoutParams);
                relativeLayout.setVisibility(View.INVISIBLE);
            }
        }
        // The favorites group gets a disabled grey add icon when it has no children; every other
        // group shows minus when expanded and add otherwise.
        if ("DUMMY_FAVOR_GROUP_0001".equals(groupChatRoom.groupID)) {
            ArrayList<GroupChatRoom> arrayList2 = groupChatRoom.childGroups;
            if (arrayList2 == null || arrayList2.isEmpty()) {
                imageButton.setImageResource(R.drawable.icon_navbar_add_gray);
                imageButton.setEnabled(false);
            } else {
                imageButton.setImageResource(groupChatRoom.treeNode.expanded ? R.drawable.icon_28_minus : R.drawable.icon_navbar_add);
                imageButton.setEnabled(true);
            }
        } else {
            imageButton.setImageResource(groupChatRoom.treeNode.expanded ? R.drawable.icon_28_minus : R.drawable.icon_navbar_add);
            imageButton.setEnabled(true);
        }
        imageButton.setOnClickListener(new ActionClickListener7(6, this, groupChatRoom));
    }

    /**
     * The favorites group gets 0 and its direct children get 1. Otherwise indent equals level
     * while maxLevel is at most 2; deeper trees use level − maxLevel + 2, floored at 0. For
     * example, with maxLevel 4, level 4 gives 2, level 3 gives 1, and level 2 and below give 0.
     */
    public final void computeIndent(GroupChatRoom groupChatRoom) {
        if (!"DUMMY_FAVOR_GROUP_0001".equals(groupChatRoom.groupID)) {
            if ("DUMMY_FAVOR_GROUP_0001".equals(groupChatRoom.parentGroupId)) {
                groupChatRoom.treeNode.indent = 1;
                return;
            }
            int i = this.maxLevel;
            if (i <= 2) {
                groupChatRoom.treeNode.indent = groupChatRoom.level;
                return;
            } else {
                // Deep trees are shifted so that only the last levels are indented
                groupChatRoom.treeNode.indent = Math.max(groupChatRoom.treeNode.indent = (groupChatRoom.level - i) + 2, 0);
                return;
            }
        }
        groupChatRoom.treeNode.indent = 0;
    }

    /**
     * Scans the keys of levelCounts for the largest; an empty map gives 0.
     */
    public final void recomputeMaxLevel() {
        this.maxLevel = 0;
        Iterator<Integer> it = this.levelCounts.keySet().iterator();
        while (it.hasNext()) {
            int intValue = it.next().intValue();
            int i = this.maxLevel;
            if (i <= intValue) {
                i = intValue;
            }
            this.maxLevel = i;
        }
    }

    /**
     * Clears levelCounts, takes the new roots without copying and marks them visible. With z true,
     * every node is expanded and maxLevel is recomputed; with z false, only visible nodes are
     * listed and maxLevel keeps its previous value.
     */
    public final void setGroups(List<GroupChatRoom> list, boolean z) {
        this.levelCounts.clear();
        this.rootGroups = list;
        Iterator<GroupChatRoom> it = list.iterator();
        while (it.hasNext()) {
            it.next().treeNode.isVisible = true;
        }
        if (z) {
            rebuildTree();
            recomputeMaxLevel();
        } else {
            flattenTree();
        }
    }

    /**
     * Applies only when the first root is the favorites pseudo-group, whose expanded state carries
     * over to the replacement. If expanded, the new children are made visible at indent 1, and a
     * replacement without children is collapsed instead. The group goes back at index 0 and the
     * rows are relisted.
     */
    public final void replaceFavorGroup(GroupChatRoom groupChatRoom) {
        GroupChatRoom groupChatRoom2 = this.rootGroups.get(0);
        if (groupChatRoom2 == null || !"DUMMY_FAVOR_GROUP_0001".equals(groupChatRoom2.groupID)) {
            return;
        }
        boolean z = groupChatRoom2.treeNode.expanded;
        this.rootGroups.remove(0);
        groupChatRoom.treeNode.isVisible = true;
        groupChatRoom.treeNode.expanded = z;
        if (!z) {
            this.rootGroups.add(0, groupChatRoom);
            flattenTree();
            return;
        }
        ArrayList<GroupChatRoom> arrayList = groupChatRoom.childGroups;
        if (arrayList != null && !arrayList.isEmpty()) {
            for (GroupChatRoom groupChatRoom3 : groupChatRoom.childGroups) {
                groupChatRoom3.treeNode.isVisible = true;
                groupChatRoom3.treeNode.indent = 1;
            }
        } else {
            groupChatRoom.treeNode.expanded = false;
        }
        this.rootGroups.add(0, groupChatRoom);
        flattenTree();
    }

    /**
     * The action button starts visible with the select icon; convert then hides or shows it
     * according to hideActions.
     */
    public static class ViewHolder extends BaseViewHolder {
        public final ImageButton actionButton;
        public final ImageButton arrowButton;
        public final RelativeLayout arrowLayout;
        public final TextView groupNameView;

        public ViewHolder(View view) {
            super(view);
            this.arrowLayout = (RelativeLayout) view.findViewById(R.id.img_arrow_layout);
            this.arrowButton = (ImageButton) view.findViewById(R.id.img_arrow);
            this.groupNameView = (TextView) view.findViewById(R.id.group_name);
            ImageButton imageButton = (ImageButton) view.findViewById(R.id.action_iv);
            this.actionButton = imageButton;
            imageButton.setVisibility(View.VISIBLE);
            imageButton.setImageResource(R.drawable.icon_22_select_selector);
        }
    }

    /**
     * Implemented by the adapter's owner and passed in through the constructor.
     */
    public interface GroupActionListener {
        void onBack();

        void onCancel();

        void onGroupClick(GroupChatRoom groupChatRoom);

        void onGroupExpandToggle(GroupChatRoom groupChatRoom, boolean z);
    }
}
