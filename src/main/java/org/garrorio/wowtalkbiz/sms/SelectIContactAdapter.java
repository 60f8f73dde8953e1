/*
 * Binds each row of a selectable contact list and filters that list by name. convert works out
 * each row's label, passing any status prefix to SearchHighlighter to be colored red. It then
 * picks the avatar and, for rows whose data is incomplete, starts background work on
 * ThreadPools.defaultExecutor: GroupMemberLoader for group rooms, and ContactMemberDownloadTask
 * for hidden external contacts or buddies missing from the local database. Check marks come from a
 * selection list owned by the caller, which the adapter only reads. loadingIds and retryCounts,
 * keyed by chat room id, limit how often group loading starts. getFilter lazily builds one cached
 * Filter that narrows the constructor's contact list and hands the result to h0.
 */
package org.garrorio.wowtalkbiz.sms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactRVAdapter;
import org.garrorio.wowtalkbiz.model.IContact;

import unnamed.ContactMemberDownloadTask;
import unnamed.GlideImageLoader;
import unnamed.GroupMemberLoader;
import com.bumptech.glide.RequestManager;
import unnamed.SearchHighlighter;
import unnamed.ThreadPools;
import unnamed.ColorUtil;

public class SelectIContactAdapter extends BaseContactRVAdapter implements Filterable {
    /**
     * Holds the application context taken from the constructor's argument, not that argument
     * itself; used for colors, strings and ChatDatabase lookups.
     */
    public final Context appContext;
    public final RequestManager requestManager;
    /**
     * Unfiltered source list that the filter searches; never null after the constructor, because a
     * null argument is replaced by an empty list.
     */
    public List<IContact> contacts;
    /**
     * The caller's list of selected ids, held by reference; convert reads it for each row's check
     * mark, so changes the caller makes show on the next rebind.
     */
    public final ArrayList<String> selectedIds2;
    /**
     * Chat room ids with a group load already started; loadGroupInfo starts nothing for an id
     * while it is in this set.
     */
    public final HashSet<String> loadingIds = new HashSet<>();
    /**
     * Number of group loads started per chat room id; loadGroupInfo uses it to cap the attempts.
     */
    public final HashMap<String, Integer> retryCounts = new HashMap<>();
    /**
     * One callback instance shared by every ContactMemberDownloadTask this adapter starts.
     */
    public final ContactSelectListener listener = new ContactSelectListener();

    /**
     * Caches the views of one listitem_select_recent_target row; convert assumes every holder it
     * receives is one of these.
     */
    public static class ViewHolder extends BaseViewHolder {
        public final ImageView selectCheck;
        public final TextView nameText;
        public final TextView memberCountText;
        public final ImageView photoImage;
        public final ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            selectCheck = view.findViewById(R.id.select_iv);
            nameText = view.findViewById(R.id.target_name_tv);
            memberCountText = view.findViewById(R.id.member_count_tv);
            photoImage = view.findViewById(R.id.contact_photo);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        // Both casts assume the list holds only IContact items bound to this ViewHolder; anything
        // else throws ClassCastException.
        ViewHolder viewHolder = (ViewHolder) holder;
        IContact contact = (IContact) obj;
        String id = contact.getId();
        viewHolder.selectCheck.setSelected(selectedIds2.contains(id));
        // Clears any background left on the photo view of a recycled row.
        viewHolder.photoImage.setBackground(null);
        String name = contact.getName();
        String prefix = "";
        String contactName = "";
        if (contact instanceof GroupChatRoom) {
            GroupChatRoom groupChatRoom = (GroupChatRoom) contact;
            if (!groupChatRoom.isNotInLocalDB) {
                // Default title for a temporary group whose name was never changed (type 0), or
                // for a non-temporary group with parent id "-1" and no group name; otherwise the
                // contact's own name is used.
                if ((groupChatRoom.isTempGroup && groupChatRoom.groupNameChangedType == 0) ||
                        (!groupChatRoom.isTempGroup && "-1".equals(groupChatRoom.parentGroupId) && TextUtils.isEmpty(groupChatRoom.groupName))) {
                    contactName = getContext().getString(R.string.group_chat_title_default);
                } else {
                    contactName = name;
                }
                // Setting groupNameChangedType to 2 matters further down: group info is only
                // loaded for temporary groups still at 0, so disbanded, deleted or quit rooms
                // start no load.
                if (groupChatRoom.isDisbanded) {
                    prefix = getContext().getString(groupChatRoom.isTempGroup ? R.string.messagecomposer_title_prefix_disbanden : R.string.messagecomposer_title_prefix_deleted);
                    groupChatRoom.groupNameChangedType = 2;
                } else {
                    // A temporary group counts as left when hasQuit() is true, any other group
                    // when the user is not a member; both cases get the quit prefix.
                    if (groupChatRoom.isTempGroup) {
                        if (groupChatRoom.hasQuit()) {
                            prefix = getContext().getString(R.string.messagecomposer_title_prefix_quit);
                            groupChatRoom.groupNameChangedType = 2;
                        }
                    } else if (!groupChatRoom.isMember()) {
                        prefix = getContext().getString(R.string.messagecomposer_title_prefix_quit);
                        groupChatRoom.groupNameChangedType = 2;
                    }
                }
                // The all-members group gets its fixed name, overriding the name chosen above
                // while keeping any prefix.
                if (groupChatRoom.isAllMembersGroup()) {
                    contactName = getContext().getString(R.string.root_dept_name_all_members);
                }
            } else {
                // A room missing from the local database gets the default title; its data is
                // requested further down.
                contactName = getContext().getString(R.string.group_chat_title_default);
            }
            // Guarantees a visible label when there is neither a prefix nor a name.
            if (TextUtils.isEmpty(prefix) && TextUtils.isEmpty(contactName)) {
                contactName = getContext().getString(R.string.group_chat_title_default);
            }
            // The label is the prefix followed by the name; the prefix is passed to colorSubstring
            // as the part to color red.
            String result = new StringBuilder().append(prefix).append(!TextUtils.isEmpty(contactName) ? contactName : "").toString();
            viewHolder.nameText.setText(SearchHighlighter.colorSubstring(this.appContext.getResources().getColor(R.color.red), result, prefix));
        } else if (contact instanceof ExtBuddy) {
            ExtBuddy extBuddy = (ExtBuddy) contact;
            // A hidden external contact shows the default single-chat title instead of its name;
            // the prefix stays empty for this type.
            contactName = extBuddy.isHidden ? getContext().getString(R.string.single_chat_title_default) : extBuddy.getName();
            String result = new StringBuilder().append(prefix).append(contactName != null ? contactName : "").toString();
            viewHolder.nameText.setText(SearchHighlighter.colorSubstring(this.appContext.getResources().getColor(R.color.red), result, prefix));
        } else {
            // Every other contact is cast to BuddyDetail, so a contact of some third type would
            // throw ClassCastException here.
            BuddyDetail buddy = (BuddyDetail) contact;
            // A deleted local buddy gets the deleted prefix; if its id belongs to a consultant
            // chat room, the room title replaces the name.
            if (!buddy.notInLocalDb && buddy.hasDeleted) {
                prefix = getContext().getString(R.string.messagecomposer_title_prefix_deleted);
                if (ChatDatabase.getInstance(this.appContext).isConsultantChatroom(buddy.userId)) {
                    name = ChatDatabase.getInstance(this.appContext).getConsultChatRoom(buddy.userId).title;
                }
            } else if (!buddy.notInLocalDb && buddy.isNoticeMan()) {
                AppPreferences appPreferences = AppPreferences.getInstance(getContext());
                appPreferences.getClass();
                String companyId = AppPreferences.getCompanyId();
                if (!TextUtils.isEmpty(companyId)) {
                    String Managerid = ColorUtil.concat(companyId, "_", companyId);
                    if (Managerid.equalsIgnoreCase(buddy.userId)) {
                        appPreferences = AppPreferences.getInstance(getContext());
                        appPreferences.getClass();
                        name = AppPreferences.getDefManagerNoticeName();
                        if (TextUtils.isEmpty(name))
                            name = getContext().getString(R.string.msg_notice_display_name);
                    } else {
                        name = buddy.nickname;
                    }
                } else {
                    appPreferences = AppPreferences.getInstance(getContext());
                    appPreferences.getClass();
                    name = AppPreferences.getDefManagerNoticeName();
                    if (TextUtils.isEmpty(name))
                        name = getContext().getString(R.string.msg_notice_display_name);
                }
            } else if (ChatDatabase.getInstance(this.appContext).isConsultantChatroom(buddy.userId)) {
                name = ChatDatabase.getInstance(this.appContext).getConsultChatRoom(buddy.userId).title;
            } else if (buddy.notInLocalDb || (!buddy.hasDeleted && TextUtils.isEmpty(name))) {
                name = getContext().getString(R.string.single_chat_title_default);
            }
            String result = new StringBuilder().append(prefix).append(name != null ? name : "").toString();
            viewHolder.nameText.setText(SearchHighlighter.colorSubstring(this.appContext.getResources().getColor(R.color.red), result, prefix));
        }
        // Rows are reused, so the progress bar and member count are reset on every bind and are
        // only turned back on by the cases below.
        viewHolder.progressBar.setVisibility(View.INVISIBLE);
        viewHolder.memberCountText.setVisibility(View.GONE);
        if (contact instanceof GroupChatRoom) {
            GroupChatRoom groupChatRoom = (GroupChatRoom) contact;
            // Local group rooms show their member count; consultant rooms hide it again once the
            // service icon is chosen.
            if (!groupChatRoom.isNotInLocalDB) {
                viewHolder.memberCountText.setVisibility(View.VISIBLE);
                viewHolder.memberCountText.setText(this.appContext.getString(R.string.chat_group_member_count, new Object[]{Integer.valueOf(groupChatRoom.memberCount)}));
                // A temporary group still on its unchanged default name starts a load and shows
                // the progress bar; the bar comes back on each rebind while the type stays 0.
                if (groupChatRoom.isTempGroup && groupChatRoom.groupNameChangedType == 0) {
                    loadGroupInfo(contact.getId(), groupChatRoom);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }
                if (groupChatRoom.chatRoomType == GroupChatRoom.ChatRoomType.consultant) {
                    GlideImageLoader.loadEmployeeServicesIcon(this.requestManager, viewHolder.photoImage, groupChatRoom.groupID);
                    viewHolder.memberCountText.setVisibility(View.GONE);
                } else {
                    getContext();
                    GlideImageLoader.loadGroupAvatar(this.requestManager, viewHolder.photoImage, groupChatRoom);
                }
            } else if (groupChatRoom.chatRoomType == GroupChatRoom.ChatRoomType.consultant) {
                GlideImageLoader.loadEmployeeServicesIcon(this.requestManager, viewHolder.photoImage, groupChatRoom.groupID);
                viewHolder.memberCountText.setVisibility(View.GONE);
            } else {
                viewHolder.photoImage.setImageResource(R.drawable.icon_40_avatar5);
                loadGroupInfo(contact.getId(), null);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        } else if (contact instanceof ExtBuddy) {
            ExtBuddy extBuddy = (ExtBuddy) contact;
            if (!extBuddy.isHidden) {
                // Visible external contacts get their plain name, replacing the label set above;
                // the text is the same because this type never has a prefix.
                viewHolder.nameText.setText(extBuddy.getName());
            }
            GlideImageLoader.loadExternalContactAvatar(this.requestManager, viewHolder.photoImage, extBuddy);
            // A hidden external contact starts a member download with its own type, unless its id
            // is in selectedIds.
            if (extBuddy.isHidden) {
                int ctype = contact.getType();
                String cid = contact.getId();
                if (!selectedIds.contains(cid)) {
                    ThreadPools.defaultExecutor.execute(new ContactMemberDownloadTask(this, cid, ctype, this.listener));
                }
            }
        } else {
            Buddy buddy = (Buddy) contact;
            if (!buddy.notInLocalDb) {
                buddy.displayed = true;
                if (buddy.isNoticeMan()) {
                    AppPreferences appPreferences = AppPreferences.getInstance(this.appContext);

                    appPreferences.getClass();
                    String ManagerNoticeName = AppPreferences.getDefManagerNoticeName();
                    String companyId = AppPreferences.getCompanyId();
                    // The empty branch keeps the nickname for notice accounts other than the
                    // company manager id. With no company id or a matching id, the plain manager
                    // notice name, or its string fallback, replaces the label.
                    if (!TextUtils.isEmpty(companyId) && !ColorUtil.concat(companyId, "_", companyId).equalsIgnoreCase(buddy.userId)) {
                        // The nickname label set above is kept for other notice accounts.
                    } else if (TextUtils.isEmpty(ManagerNoticeName)) {
                        viewHolder.nameText.setText(R.string.msg_notice_display_name);
                    } else {
                        viewHolder.nameText.setText(ManagerNoticeName);
                    }
                    GlideImageLoader.loadBuddyAvatarWithDefault(this.requestManager, viewHolder.photoImage, true, buddy, R.drawable.icon_40_avatar7);
                } else {
                    getContext();
                    // Default avatars: avatar6 for official accounts, the services icon for
                    // consultant rooms, avatar2 for the rest.
                    if (buddy.isOfficialAccount()) {
                        GlideImageLoader.loadBuddyAvatarWithDefault(this.requestManager, viewHolder.photoImage, true, buddy, R.drawable.icon_40_avatar6);
                    } else if (ChatDatabase.getInstance(this.appContext).isConsultantChatroom(buddy.userId)) {
                        GlideImageLoader.loadEmployeeServicesIcon(this.requestManager, viewHolder.photoImage, buddy.userId);
                    } else {
                        GlideImageLoader.loadBuddyAvatarWithDefault(this.requestManager, viewHolder.photoImage, true, buddy, R.drawable.icon_40_avatar2);
                    }
                }
            } else {
                // A buddy missing from the local database gets a placeholder avatar and a download
                // with type 0, unless its id is in selectedIds.
                viewHolder.photoImage.setImageResource(R.drawable.icon_40_avatar2);
                String cid = contact.getId();
                if (!selectedIds.contains(cid)) {
                    ThreadPools.defaultExecutor.execute(new ContactMemberDownloadTask(this, cid, 0, this.listener));
                }
            }
        }
    }

    public SelectIContactAdapter(Context context, RequestManager requestManager, List<IContact> data, ArrayList<String> selectedIds) {
        super(R.layout.listitem_select_recent_target, data);
        this.appContext = context.getApplicationContext();
        this.requestManager = requestManager;
        this.contacts = data;
        // The null check makes the filter's contacts.isEmpty() and loop always have a list to work
        // on; super still receives the original argument.
        if (data == null) {
            this.contacts = new ArrayList<>();
        }
        this.selectedIds2 = selectedIds;
    }

    public SelectIContactAdapter.SelectIContactFilter filter;

    @Override
    public final Filter getFilter() {
        // The filter is created on the first call and reused for every later one.
        if (filter != null) {
            return filter;
        }
        filter = new SelectIContactFilter() {

            @Override
            public FilterResults performFiltering(CharSequence cs) {
                // A null query or an empty source list yields null results, which publishResults
                // treats as "show the full source list".
                if (cs == null) {
                    return null;
                }

                if (contacts.isEmpty())
                    return null;

                // The query is trimmed and lower-cased, and matching is a case-insensitive
                // substring test on the name. Example: " Ab " becomes "ab", which matches "Abe"
                // and "Tabby" but not "Bob".
                String filterString = cs.toString().trim().toLowerCase();
                FilterResults results = new FilterResults();

                List<IContact> newContacts = new ArrayList<IContact>();
                for (IContact c : contacts) {
                    // Contacts with empty names never match. With the empty query the activity
                    // sends when the field is cleared, every named contact matches and the unnamed
                    // ones drop out.
                    if (!TextUtils.isEmpty(c.getName()) && c.getName().toLowerCase().contains(filterString)) {
                        newContacts.add(c);
                    }
                }

                results.values = newContacts;
                results.count = newContacts.size();
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // When the results are null, h0 receives the source list itself rather than a
                // filtered copy.
                List<IContact> cs = null;
                if (results != null && results.values != null) {
                    cs = (List<IContact>)results.values;
                } else {
                    cs = contacts;
                }
                SelectIContactAdapter.this.h0(cs);
            }

        };
        return filter;
    }

    /**
     * Redeclares Filter's two protected methods as public and abstract, so the anonymous filter in
     * getFilter must implement them as public.
     */
    private abstract static class SelectIContactFilter extends Filter {

        @Override
        public abstract FilterResults performFiltering(CharSequence paramCharSequence);

        @Override
        public abstract void publishResults(CharSequence paramCharSequence,
                                            FilterResults paramFilterResults);

    }

    /**
     * Loads the group info in the background, trying at most three times per group.
     */
    public final void loadGroupInfo(final String chatRoomId, GroupChatRoom chatRoom) {
        // No new load starts while a load for this id is marked in loadingIds.
        if(!loadingIds.contains(chatRoomId)) {
            GroupChatRoom cr = chatRoom;
            // The count goes 1 on the first start, then 2 and 3. On the next call it becomes 4,
            // fails the test and is not stored, so every later call also computes 4 and starts
            // nothing.
            if(retryCounts.containsKey(chatRoomId)) {
                int count = retryCounts.get(chatRoomId);
                count++;
                if(count < 4) {
                    retryCounts.put(chatRoomId, count);
                    loadingIds.add(chatRoomId);
                    ThreadPools.defaultExecutor.execute(new GroupMemberLoader(this, cr, chatRoomId));
                }
            } else {
                retryCounts.put(chatRoomId, 1);
                loadingIds.add(chatRoomId);
                ThreadPools.defaultExecutor.execute(new GroupMemberLoader(this, cr, chatRoomId));
            }
        }
    }
}
