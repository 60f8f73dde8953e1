/*
 * Binds group members into list rows, showing avatar, name, a shortened status, a creator badge,
 * an optional selection icon and a department name. convert runs for each row. When hideInvisible
 * is set, members not visible to the viewer get a default avatar and a placeholder name.
 * setSelectionState and the singleSelect/selectedUid fields decide which selection icon is shown.
 * Department names come from ChatDatabase and are stored on the member, with the viewer's own
 * direct departments loaded once and kept until resetDepartments.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.weldabex.ui.msg.RoundedImageViewOld;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactRecyclerAdapter;

import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.Logger2;

/**
 * 群组成员列表
 */
public class MemberAdapter extends BaseContactRecyclerAdapter<Object, MemberAdapter.ViewHolder> {

    /**
     * When true, members whose isVisibleTo returns false get the default avatar and the "invisible
     * sender" name.
     */
    public boolean hideInvisible;
    /**
     * Loaded lazily on the first row that lacks a department name, then reused by every later
     * lookup.
     */
    public ArrayList<GroupChatRoom> myDirectDepts;
    public String selectedUid;
    /**
     * 多选
     */
    public boolean multiSelect;
    public final RequestManager imageLoader;
    public ArrayList<String> selectedUids;
    public boolean singleSelect;
    public boolean excludeSelf;

    public MemberAdapter(Context context, RequestManager imageRequestManager) {
        super(R.layout.listitem_groupchat_member, null);
        this.imageLoader = imageRequestManager;
        this.excludeSelf = false;
    }

    /**
     * Clears the cached departments so the next bind reloads them. Rows whose deptName was already
     * filled keep that value.
     */
    public final void resetDepartments() {
        myDirectDepts = null;
        notifyDataSetChanged();
    }

    /**
     * The given uids are copied into the adapter's own list, which is reused and cleared on later
     * calls, so changes to the caller's list afterwards have no effect.
     */
    public final void setSelectionState(ArrayList<String> selectedUids, boolean multiSelect, boolean excludeSelf) {
        this.multiSelect = multiSelect;
        this.excludeSelf = excludeSelf;
        if (this.selectedUids == null) {
            this.selectedUids = new ArrayList<>();
        } else {
            this.selectedUids.clear();
        }
        this.selectedUids.addAll(selectedUids);
    }

    @Override
    public final void convert(ViewHolder baseViewHolder, Object o) {
        ViewHolder holder = baseViewHolder;
        GroupMember item = (GroupMember) o;
        // Every member that is bound is flagged as displayed.
        item.displayed = true;
        Context context = getContext();

        if (hideInvisible && !item.isVisibleTo(context, false))
            GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, holder.photo, true, null, R.drawable.icon_48_default);

        else GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, holder.photo, true, item,
                item.isBot() ? R.drawable.icon_48_bot : R.drawable.icon_48_default);

        String nickname;
        // Members not yet in the local database show "loading..." and ask for their details by uid
        // each time they are bound.
        if (item.notInLocalDb) {
            holder.nameText.setText("loading...");
            // Load the member's details by uid
            String uid = item.userId;
            downloadMember(uid, 0, null);

        } else {
            nickname = item.nickname;
            if (hideInvisible && !item.isVisibleTo(context, false))
                nickname = context.getString(R.string.message_sender_invisible);

            holder.nameText.setText(nickname);
        }


        if (!TextUtils.isEmpty(item.getStatusText())) {

            String status= item.getStatusText();
            // Status text longer than 5 characters is cut to its first 5 plus "...". For example,
            // "Available now" becomes "Avail...", while "Away" is shown whole.
            if(status.length() > 5){
                status = status.substring(0,5) + "...";
            }

            holder.statusText.setText(status);
            holder.statusText.setVisibility(View.VISIBLE);
        } else{
            holder.statusText.setVisibility(View.GONE);
        }

        // Role 0 marks the creator, who gets a badge and never a selection icon. INVISIBLE rather
        // than GONE keeps the row's layout aligned.
        holder.creatorIcon.setVisibility(item.memberRole == 0 ? View.VISIBLE : View.GONE);
        if (multiSelect) {
            if (item.memberRole == 0){
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                // With excludeSelf set, the viewer's own row also has its icon hidden, so it
                // cannot be selected.
                if (excludeSelf){
                    if(item.userId.equals(AppPreferences.getInstance().getMyUid())){
                        holder.deleteIcon.setVisibility(View.INVISIBLE);
                    } else{
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                        holder.deleteIcon.setSelected(selectedUids.contains(item.userId));
                    }
                } else{
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setSelected(selectedUids.contains(item.userId));
                }
            }
        } else if (singleSelect) {
            if (item.memberRole == 0) {
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setSelected(item.userId.equals(selectedUid));
            }
        } else {
            // Outside both selection modes the icon is removed from the layout entirely.
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // show out groups name
        String out_grp_name = item.deptName;
        if (null == out_grp_name) {

            Logger2.debug("MemberAdapter", "#getView, to get member's direct_dept_name");

            if (null == myDirectDepts) {
                Logger2.debug("MemberAdapter", "#getView, to get my direct_depts");
                myDirectDepts = ChatDatabase.getInstance(context).getMyDirectDepts();
            }
            // The second element of the returned pair is stored on the member, so later binds of
            // the same member skip the database call.
            out_grp_name = ChatDatabase.getInstance(context).getDirectDeptNames(item.userId, myDirectDepts).second;
            item.deptName = out_grp_name;
        }
        holder.deptText.setText(out_grp_name);
    }

    public static class ViewHolder extends BaseViewHolder {
        public final RoundedImageViewOld photo;
        public final ImageView deleteIcon;
        public final ImageView creatorIcon;
        public final TextView nameText;

        public final TextView statusText;
        public final TextView deptText;

        public ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.img_photo);
            deleteIcon = view.findViewById(R.id.img_delete);
            creatorIcon = view.findViewById(R.id.img_creator);
            nameText = view.findViewById(R.id.txt_name);
            statusText = view.findViewById(R.id.status_tv);
            deptText = view.findViewById(R.id.txt_dep);
        }
    }
}
