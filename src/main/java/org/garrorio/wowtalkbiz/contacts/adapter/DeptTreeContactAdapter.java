/*
 * Binds department-tree rows on a contacts screen and lets the user flip a group's favorite
 * status. The constructor either rebuilds the full tree and recomputes its max level, or only
 * flattens it. convert then draws each row: the base class supplies the indent and arrow, and the
 * action button's look depends on mode. Tapping the star goes through FavoriteClickListener to
 * toggleFavorite. That method updates the group, any copy of it, and the child list of the
 * favorites root at rootGroups.get(0), then redraws. If asked to, it posts the change on a
 * background executor and reverts locally when the server reports failure.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import unnamed.NetworkUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.ClickActionListener3;
import unnamed.ClickHandler2;
import unnamed.Logger2;
import unnamed.RetrofitUtil;
import unnamed.ThreadPools;

public class DeptTreeContactAdapter extends DeptTreeAdapter
{

    /**
     * Picks how convert draws the action button: 0 draws a favorite star and 1 draws a selected
     * mark. Any other value skips the switch, so the button keeps whatever state it already had.
     */
    public final int mode;

    // ===========================================================
    // Constructors and initial method calls
    // ===========================================================
    public DeptTreeContactAdapter(Context ctx, ArrayList<GroupChatRoom> groupTree, DeptTreeAdapter.GroupActionListener listener,
                                  int mode, boolean isFullList) {
        super(ctx, groupTree, listener);

        this.mode = mode;
        // A full list is rebuilt and has its max level recomputed; otherwise the given tree is
        // only flattened into rows.
        if (isFullList) {
            rebuildTree();
            recomputeMaxLevel();
        } else {
            flattenTree();
        }
    }

    // ===========================================================
    // Public Methods
    // ===========================================================
    public static void setFavoriteRecursive(boolean isFavorite, String groupId, GroupChatRoom group) {
        // Depth-first walk that gives isFavorite to nodes whose ID equals groupId. A match is not
        // searched below, but sibling branches are still walked, so matches in separate branches
        // all get the flag. groupId must be non-null because equals is called on it.
        if (group == null) {
            return;
        }
        if (groupId.equals(group.groupID)) {
            group.isFavorite = isFavorite;
            return;
        }

        if (group.childGroups != null && !group.childGroups.isEmpty()) {
            for (GroupChatRoom child : group.childGroups) {
                setFavoriteRecursive(isFavorite, groupId, child);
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
        groupNameView.setOnClickListener(new ClickActionListener3(8, this, group));

        // With actions hidden, the button leaves the layout and gets no listener, so the mode
        // switch never runs.
        if (hideActions) {
            holder.actionButton.setVisibility(View.GONE);
            return;
        }

        switch (mode) {
            case 0:
                // Mode 0 hides the button only on an empty favorites root, and shows a filled star
                // for a favorite group and a gray one otherwise.
                holder.actionButton.setVisibility((group.isEmptyGroup() && "DUMMY_FAVOR_GROUP_0001".equals(group.groupID)) ? View.INVISIBLE : View.VISIBLE);
                holder.actionButton.setImageResource(group.isFavorite ? R.drawable.icon_28_favor1 : R.drawable.icon_28_favor_gray);
                // The favorites root row overrides the star with a grabber that is always visible.
                // The blue icon needs at least 2 children: with 1 child the plain grabber shows.
                // childGroups must be non-null here.
                if ("DUMMY_FAVOR_GROUP_0001".equals(group.groupID)) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setImageResource(group.childGroups.size() < 2 ? R.drawable.icon_grabber : R.drawable.icon_grabber_bule);
                }
                holder.actionButton.setOnClickListener(new FavoriteClickListener(this, group, holder));
                break;
            case 1:
                holder.actionButton.setVisibility((group.isEmptyGroup() && "DUMMY_FAVOR_GROUP_0001".equals(group.groupID)) ? View.INVISIBLE : View.VISIBLE);
                // Mode 1 shows the selected mark only for IDs in checkedGroupIds; any other row
                // ends up invisible, whatever was set on the line before.
                if (checkedGroupIds.contains(group.groupID)) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setImageResource(R.drawable.icon_24_selected);
                } else {
                    holder.actionButton.setVisibility(View.INVISIBLE);
                }

                holder.actionButton.setOnClickListener(new ClickHandler2(6, this, group));
                break;
        }
    }

    /**
     * Flips a group's favorite flag locally, keeps the favorites root's child list in step, and
     * sends the new value only when needPost is true.
     */
    @SuppressLint("StaticFieldLeak")
    public final void toggleFavorite(final GroupChatRoom group, final ViewHolder viewHolder, boolean needPost) {
        // Tapping the favorites root changes no flag. It only calls listener.onCancel when the
        // root holds more than one favorite, the same count that turns the grabber blue in
        // convert.
        if ("DUMMY_FAVOR_GROUP_0001".equals(group.groupID)) {
            GroupChatRoom dummyGroupChatRoom = rootGroups.get(0);
            if (dummyGroupChatRoom.childGroups != null && dummyGroupChatRoom.childGroups.size() > 1) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
            return;
        }

        // update UI
        final boolean isFavorite = !group.isFavorite;
        // The flag and the icon change at once, before any server reply, so a failed request must
        // undo them.
        group.isFavorite = isFavorite;
        viewHolder.actionButton.setImageResource(isFavorite ? R.drawable.icon_28_favor1 : R.drawable.icon_28_favor_gray);

        // A tapped copy under the favorites root also updates the first other visible row with the
        // same ID. It then updates every matching node in the non-favorite roots, so the real
        // department shows the same star.
        if ("DUMMY_FAVOR_GROUP_0001".equals(group.parentGroupId)) {
            for (GroupChatRoom g : visibleGroups) {
                if (g == group || g == null) {
                    continue;
                }
                if (group.groupID.equals(g.groupID)) {
                    g.isFavorite = group.isFavorite;
                    viewHolder.actionButton.setImageResource(g.isFavorite ? R.drawable.icon_28_favor1 : R.drawable.icon_28_favor_gray);
                    break;
                }

            }

            for (GroupChatRoom rootGroup : rootGroups) {
                if ("DUMMY_FAVOR_GROUP_0001".equals(rootGroup.groupID)) {
                    continue;
                }
                setFavoriteRecursive(group.isFavorite, group.groupID, rootGroup);
            }

        }

        // Adding or removing depends on whether the ID is already a child of the favorites root,
        // not on the new flag. A group not listed there gets a copy added; a listed one loses its
        // copy, so a second tap undoes the first.
        GroupChatRoom dummyGroupChatRoom = rootGroups.get(0);
        GroupChatRoom dummyFavorite = null;
        boolean isExist = false;
        for (GroupChatRoom childRoom : dummyGroupChatRoom.childGroups) {
            if (childRoom.groupID.equals(group.groupID)) {
                dummyFavorite = childRoom;
                isExist = true;
                break;
            }
        }
        // Add group to dummy
        if (!isExist) {
            // The copy carries only ID, name, flag and the favorites parent ID; the group's
            // children are not copied.
            dummyFavorite = new GroupChatRoom();
            dummyFavorite.groupID = group.groupID;
            dummyFavorite.groupName = group.groupName;
            dummyFavorite.isFavorite = group.isFavorite;
            dummyFavorite.parentGroupId = "DUMMY_FAVOR_GROUP_0001";
            dummyGroupChatRoom.childGroups.add(dummyFavorite);
        } else {
            dummyGroupChatRoom.childGroups.remove(dummyFavorite);
        }
        replaceFavorGroup(dummyGroupChatRoom);

        // The rows are redrawn after the child list changes, so rows are added or dropped as well
        // as restyled.
        notifyDataSetChanged();
        // update server
        if (needPost) {
            // The revert path passes needPost false, so undoing a failed request never starts
            // another request.
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    WebServerIF api = WebServerIF.getInstance2(context);
                    String groupID = group.groupID;
                    // The flag is the value captured at tap time, not group.isFavorite at run time.
                    int favoriteFlag = isFavorite ? 1 : 0;
                    LinkedHashMap baseParams = api.buildAuthParams();
                    int resultCode;
                    // Without auth params or with an empty ID, no request is sent and -1 is
                    // returned, which onPostExecute treats as a failure.
                    if (baseParams != null && !TextUtils.isEmpty(groupID)) {
                        resultCode = JsonHelper.parseErrNo(RetrofitUtil.execute("set_user_favorite_group",
                                RetrofitUtil.createBizApi(false).setUserFavoriteGroup(baseParams, groupID, favoriteFlag)));
                        if (resultCode == 0) {
                            // keep the local copy in sync and drop the cached favorite group
                            api.database.setGroupFavorite(groupID, favoriteFlag != 0);
                            ChatDatabase.saveCache("dummy_favorite_group", null);
                        }
                    } else {
                        resultCode = -1;
                    }
                    return resultCode;
                }

                @Override
                protected void onPostExecute(Integer resultCode) {
                    // Any non-zero code undoes the toggle locally by calling toggleFavorite again
                    // without posting; -3 also shows the network notice.
                    if (resultCode != 0) {
                        Logger2.error("DeptTreeContactAdapter",
                                "updateGroupFavorite() failure,the resultCode is " + resultCode);
                        if (-3 == resultCode) {
                            NetworkUtils.showNetworkExceptionIfNeeded(context, true);
                        }
                        toggleFavorite(group, viewHolder, false);
                    }
                }

            }.executeOnExecutor(ThreadPools.defaultExecutor);
        }
    }

}
