package org.garrorio.wowtalkbiz;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.weldabex.ui.msg.RoundedImageViewOld;
import org.garrorio.wowtalkbiz.ui.CircleImageView;
import org.garrorio.wowtalkbiz.utils.AlwaysMarqueeTextView;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

import unnamed.SubChattingAtMeBinding;
import unnamed.ListitemReactionUserBinding;
import unnamed.SubChattingToLatestBinding;
import unnamed.ListitemTaskCommentBinding;
import unnamed.TaskDetailBinding;
import unnamed.CharCountBinding;
import unnamed.WebViewBinding;
import unnamed.ListitemTaskDocumentBinding;
import unnamed.LinkCodeBinding;
import unnamed.SearchBarBinding;
import unnamed.ListitemTaskFileBinding;
import unnamed.ActivityExChatLinkDetailBinding;
import unnamed.ActivitySearchCloudBinding;
import unnamed.TaskFooterBinding;
import unnamed.DataBindingIds;
import unnamed.UpdateTaskBinding;
import unnamed.ChatSearchBinding;
import unnamed.TaskDetailBinding2;
import unnamed.TaskPermissionBinding;
import unnamed.ActivityExternalChatListForwardBinding;
import unnamed.TaskEditBinding;
import unnamed.ListitemTaskTitleBinding;
import unnamed.ActivityExternalContactBinding;
import unnamed.ListitemTopTaskBinding;
import unnamed.ActivityExternalContactsBinding;
import unnamed.ActivityWowNoticeBinding;
import unnamed.ActivityFavoriteMsgBinding;
import unnamed.BindingMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.TitleBarChattingBinding;
import unnamed.TitleBarBinding;
import unnamed.WebViewBinding2;
import unnamed.ToolbarBinding;
import unnamed.FilterBinding;
import unnamed.ActivityLoginBinding;
import unnamed.ActivityNoteListBinding;
import unnamed.ActivityAppointmentListBinding;
import unnamed.TitleBarBinding3;
import unnamed.PttHistoryBinding;
import unnamed.ActivityChatFileUploadWayBinding;
import unnamed.ActivityBindingBase2;
import unnamed.ActivityChatFileUploadWpsPermissionBinding;
import unnamed.LayoutSearchBarBinding;
import unnamed.EmptyState;
import unnamed.ActivityChatNoticeSoundBinding;
import unnamed.LayoutSearchBarDatabindingBinding;
import unnamed.SearchBarBinding2;
import unnamed.ListitemClosedTaskEntryBinding;
import unnamed.ActivityChattingBinding;
import unnamed.LayoutSearchBarWithFilterBinding;
import unnamed.ListitemEmojiCountBinding;
import unnamed.ListitemIconTitleDescArrowBinding;
import unnamed.BindingOrProvider;

/**
 * Maps this package's layouts to their ViewDataBinding classes. Three places must agree for every
 * layout: its tag string in LayoutIdMap, its number in LAYOUT_INDEXES, and the case in
 * getDataBinder that checks the same tag and builds the binding. Adding a layout to only one or
 * two of them makes it resolve to null or throw.
 */
public class DataBinderMapperImpl extends BindingMapper {
    /**
     * Layout resource id to case number 1..41 for the switch in getDataBinder. Capacity 41 matches
     * the entry count. The number 0 is never stored, because get reports a missing key as 0.
     */
    public static final SparseIntArray LAYOUT_INDEXES = new SparseIntArray(41);

    public static final class LayoutIdMap {

        /**
         * Keyed by the root view's tag, "layout/<name>_0". An initial capacity of 41 gives a table
         * of 64 buckets with a resize threshold of 48 at the default 0.75 load factor, so all 41
         * entries load without rehashing.
         */
        public static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<>(41);

        static {
            // The "_0" suffix is part of each key. getDataBinder compares the view's tag against
            // the same literal strings, so a tag changed here must also change in its case.
            TAG_TO_LAYOUT_ID.put("layout/activity_appointment_list_0", Integer.valueOf(R.layout.activity_appointment_list));
            TAG_TO_LAYOUT_ID.put("layout/activity_chat_file_upload_way_0", Integer.valueOf(R.layout.activity_chat_file_upload_way));
            TAG_TO_LAYOUT_ID.put("layout/activity_chat_file_upload_wps_permission_0", Integer.valueOf(R.layout.activity_chat_file_upload_wps_permission));
            TAG_TO_LAYOUT_ID.put("layout/activity_chat_notice_sound_0", Integer.valueOf(R.layout.activity_chat_notice_sound));
            TAG_TO_LAYOUT_ID.put("layout/activity_chatting_0", Integer.valueOf(R.layout.activity_chatting));
            TAG_TO_LAYOUT_ID.put("layout/activity_eas_web_0", Integer.valueOf(R.layout.activity_eas_web));
            TAG_TO_LAYOUT_ID.put("layout/activity_ex_chat_link_create_0", Integer.valueOf(R.layout.activity_ex_chat_link_create));
            TAG_TO_LAYOUT_ID.put("layout/activity_ex_chat_link_detail_0", Integer.valueOf(R.layout.activity_ex_chat_link_detail));
            TAG_TO_LAYOUT_ID.put("layout/activity_external_chat_list_0", Integer.valueOf(R.layout.activity_external_chat_list));
            TAG_TO_LAYOUT_ID.put("layout/activity_external_chat_list_forward_0", Integer.valueOf(R.layout.activity_external_chat_list_forward));
            TAG_TO_LAYOUT_ID.put("layout/activity_external_contact_0", Integer.valueOf(R.layout.activity_external_contact));
            TAG_TO_LAYOUT_ID.put("layout/activity_external_contacts_0", Integer.valueOf(R.layout.activity_external_contacts));
            TAG_TO_LAYOUT_ID.put("layout/activity_favorite_msg_0", Integer.valueOf(R.layout.activity_favorite_msg));
            TAG_TO_LAYOUT_ID.put("layout/activity_file_preview_0", Integer.valueOf(R.layout.activity_file_preview));
            TAG_TO_LAYOUT_ID.put("layout/activity_login_0", Integer.valueOf(R.layout.activity_login));
            TAG_TO_LAYOUT_ID.put("layout/activity_note_list_0", Integer.valueOf(R.layout.activity_note_list));
            TAG_TO_LAYOUT_ID.put("layout/activity_push_to_talk_history_0", Integer.valueOf(R.layout.activity_push_to_talk_history));
            TAG_TO_LAYOUT_ID.put("layout/activity_search_4_multi_select_0", Integer.valueOf(R.layout.activity_search_4_multi_select));
            TAG_TO_LAYOUT_ID.put("layout/activity_search_cloud_0", Integer.valueOf(R.layout.activity_search_cloud));
            TAG_TO_LAYOUT_ID.put("layout/activity_task_detail_0", Integer.valueOf(R.layout.activity_task_detail));
            TAG_TO_LAYOUT_ID.put("layout/activity_task_edit_0", Integer.valueOf(R.layout.activity_task_edit));
            TAG_TO_LAYOUT_ID.put("layout/activity_wow_notice_0", Integer.valueOf(R.layout.activity_wow_notice));
            TAG_TO_LAYOUT_ID.put("layout/layout_search_bar_0", Integer.valueOf(R.layout.layout_search_bar));
            TAG_TO_LAYOUT_ID.put("layout/layout_search_bar_databinding_0", Integer.valueOf(R.layout.layout_search_bar_databinding));
            TAG_TO_LAYOUT_ID.put("layout/layout_search_bar_with_filter_0", Integer.valueOf(R.layout.layout_search_bar_with_filter));
            TAG_TO_LAYOUT_ID.put("layout/listitem_closed_task_entry_0", Integer.valueOf(R.layout.listitem_closed_task_entry));
            TAG_TO_LAYOUT_ID.put("layout/listitem_emoji_count_0", Integer.valueOf(R.layout.listitem_emoji_count));
            TAG_TO_LAYOUT_ID.put("layout/listitem_icon_title_desc_arrow_0", Integer.valueOf(R.layout.listitem_icon_title_desc_arrow));
            TAG_TO_LAYOUT_ID.put("layout/listitem_reaction_user_0", Integer.valueOf(R.layout.listitem_reaction_user));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_comment_0", Integer.valueOf(R.layout.listitem_task_comment));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_detail_0", Integer.valueOf(R.layout.listitem_task_detail));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_document_0", Integer.valueOf(R.layout.listitem_task_document));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_file_0", Integer.valueOf(R.layout.listitem_task_file));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_list_footer_0", Integer.valueOf(R.layout.listitem_task_list_footer));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_load_more_0", Integer.valueOf(R.layout.listitem_task_load_more));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_permission_0", Integer.valueOf(R.layout.listitem_task_permission));
            TAG_TO_LAYOUT_ID.put("layout/listitem_task_title_0", Integer.valueOf(R.layout.listitem_task_title));
            TAG_TO_LAYOUT_ID.put("layout/listitem_top_task_0", Integer.valueOf(R.layout.listitem_top_task));
            TAG_TO_LAYOUT_ID.put("layout/sub_chatting_at_me_0", Integer.valueOf(R.layout.sub_chatting_at_me));
            TAG_TO_LAYOUT_ID.put("layout/sub_chatting_to_latest_0", Integer.valueOf(R.layout.sub_chatting_to_latest));
            TAG_TO_LAYOUT_ID.put("layout/title_bar_chatting_0", Integer.valueOf(R.layout.title_bar_chatting));
        }
    }

    static {
        // These numbers follow the same alphabetical order as the tag table. Each number is tied
        // to one case label below, so renumbering here means renumbering the switch too.
        LAYOUT_INDEXES.put(R.layout.activity_appointment_list, 1);
        LAYOUT_INDEXES.put(R.layout.activity_chat_file_upload_way, 2);
        LAYOUT_INDEXES.put(R.layout.activity_chat_file_upload_wps_permission, 3);
        LAYOUT_INDEXES.put(R.layout.activity_chat_notice_sound, 4);
        LAYOUT_INDEXES.put(R.layout.activity_chatting, 5);
        LAYOUT_INDEXES.put(R.layout.activity_eas_web, 6);
        LAYOUT_INDEXES.put(R.layout.activity_ex_chat_link_create, 7);
        LAYOUT_INDEXES.put(R.layout.activity_ex_chat_link_detail, 8);
        LAYOUT_INDEXES.put(R.layout.activity_external_chat_list, 9);
        LAYOUT_INDEXES.put(R.layout.activity_external_chat_list_forward, 10);
        LAYOUT_INDEXES.put(R.layout.activity_external_contact, 11);
        LAYOUT_INDEXES.put(R.layout.activity_external_contacts, 12);
        LAYOUT_INDEXES.put(R.layout.activity_favorite_msg, 13);
        LAYOUT_INDEXES.put(R.layout.activity_file_preview, 14);
        LAYOUT_INDEXES.put(R.layout.activity_login, 15);
        LAYOUT_INDEXES.put(R.layout.activity_note_list, 16);
        LAYOUT_INDEXES.put(R.layout.activity_push_to_talk_history, 17);
        LAYOUT_INDEXES.put(R.layout.activity_search_4_multi_select, 18);
        LAYOUT_INDEXES.put(R.layout.activity_search_cloud, 19);
        LAYOUT_INDEXES.put(R.layout.activity_task_detail, 20);
        LAYOUT_INDEXES.put(R.layout.activity_task_edit, 21);
        LAYOUT_INDEXES.put(R.layout.activity_wow_notice, 22);
        LAYOUT_INDEXES.put(R.layout.layout_search_bar, 23);
        LAYOUT_INDEXES.put(R.layout.layout_search_bar_databinding, 24);
        LAYOUT_INDEXES.put(R.layout.layout_search_bar_with_filter, 25);
        LAYOUT_INDEXES.put(R.layout.listitem_closed_task_entry, 26);
        LAYOUT_INDEXES.put(R.layout.listitem_emoji_count, 27);
        LAYOUT_INDEXES.put(R.layout.listitem_icon_title_desc_arrow, 28);
        LAYOUT_INDEXES.put(R.layout.listitem_reaction_user, 29);
        LAYOUT_INDEXES.put(R.layout.listitem_task_comment, 30);
        LAYOUT_INDEXES.put(R.layout.listitem_task_detail, 31);
        LAYOUT_INDEXES.put(R.layout.listitem_task_document, 32);
        LAYOUT_INDEXES.put(R.layout.listitem_task_file, 33);
        LAYOUT_INDEXES.put(R.layout.listitem_task_list_footer, 34);
        LAYOUT_INDEXES.put(R.layout.listitem_task_load_more, 35);
        LAYOUT_INDEXES.put(R.layout.listitem_task_permission, 36);
        LAYOUT_INDEXES.put(R.layout.listitem_task_title, 37);
        LAYOUT_INDEXES.put(R.layout.listitem_top_task, 38);
        LAYOUT_INDEXES.put(R.layout.sub_chatting_at_me, 39);
        LAYOUT_INDEXES.put(R.layout.sub_chatting_to_latest, 40);
        LAYOUT_INDEXES.put(R.layout.title_bar_chatting, 41);
    }

    /**
     * Returns a new list with new mapper instances on every call. Capacity 4 matches the four
     * mappers added.
     */
    @Override
    public final List<BindingMapper> getChildren() {
        ArrayList<BindingMapper> arrayList = new ArrayList<>(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new org.weldabex.api.DataBinderMapperImpl());
        arrayList.add(new org.weldabex.ui.msg.DataBinderMapperImpl());
        arrayList.add(new org.garrorio.wowtalkbiz.base.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final int getLayoutIdForTag(String str) {
        Integer num;
        // A null or unknown tag yields 0 rather than an exception. 0 is never a valid resource id,
        // so callers can treat it as "not found".
        if (str == null || (num = LayoutIdMap.TAG_TO_LAYOUT_ID.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and the case numbers start at 1, so 0
        // means the layout has no case below and null is returned without touching the view. This
        // check comes before the tag check, so an untagged view from a layout outside this table
        // yields null rather than an exception.
        int index = LAYOUT_INDEXES.get(layoutId);
        if (index <= 0) {
            return null;
        }
        // The tag must equal the exact String for the layout. A tag of another type or another
        // text fails equals, and the case throws IllegalArgumentException with the received value
        // in the message.
        Object tag = view.getTag();
        // This is checked before the switch, so a root missing its tag gets this message instead
        // of "invalid. Received: null".
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (index) {
            // Cases 1, 2, 3, 6, 7, 11, 13, 14, 16, 17, 24 and 25 hand only bindingComponent and
            // the root to the constructor. For them no mapBindings, tag clearing or m() call
            // happens here.
            case 1:
                if ("layout/activity_appointment_list_0".equals(tag)) {
                    return new ActivityAppointmentListBinding(bindingComponent, view);
                }
                // Reached when the layout id is known but the root's tag names a different layout
                // or variant.
                throw new IllegalArgumentException("The tag for activity_appointment_list is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_chat_file_upload_way_0".equals(tag)) {
                    return new ActivityChatFileUploadWayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat_file_upload_way is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_chat_file_upload_wps_permission_0".equals(tag)) {
                    return new ActivityChatFileUploadWpsPermissionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat_file_upload_wps_permission is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_chat_notice_sound_0".equals(tag)) {
                    // 3 is the number of view slots for this layout, and slot 0 is the root. The
                    // title bar include arrives as a plain View in slot 1 and is bound only when
                    // present, so that field can be null.
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, ActivityChatNoticeSoundBinding.sViewsWithIds);
                    ActivityChatNoticeSoundBinding binding = new ActivityChatNoticeSoundBinding(bindingComponent, view, (ConstraintLayout) views[0], (RecyclerView) views[2], views[1] != null ? TitleBarBinding.bind((View) views[1]) : null);
                    // -1L sets all 64 bits of the dirty mask, marking everything as needing an
                    // update.
                    binding.mDirtyFlags = -1L;
                    // Clears the plain tag on the root. The "layout/..._0" string was needed only
                    // for the equals check above. From here on the binding is reached through the
                    // keyed tag set below.
                    binding.rootLayout.setTag(null);
                    // The binding is stored under a key rather than as the plain tag, so it does
                    // not undo the setTag(null) above. View.setTag(int, Object) requires the key
                    // to be an application resource id. This happens only after every field and
                    // back link is wired, just before m().
                    view.setTag(DataBindingIds.dataBinding, binding);
                    // In every case that wires views here, m() is the last call, after dirty
                    // flags, back links and tags are set.
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_chat_notice_sound is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_chatting_0".equals(tag)) {
                    return new ActivityChattingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chatting is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_eas_web_0".equals(tag)) {
                    return new WebViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_eas_web is invalid. Received: " + tag);
            case 7:
                if ("layout/activity_ex_chat_link_create_0".equals(tag)) {
                    return new LinkCodeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_ex_chat_link_create is invalid. Received: " + tag);
            case 8:
                if ("layout/activity_ex_chat_link_detail_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 21, null, ActivityExChatLinkDetailBinding.sViewsWithIds);
                    ActivityExChatLinkDetailBinding binding = new ActivityExChatLinkDetailBinding(bindingComponent, view, (Button) views[18], (Button) views[6], (Group) views[20], (Group) views[19], (ImageView) views[5], (TextView) views[4], (TextView) views[11], (TextView) views[3], (TextView) views[1], (TextView) views[2], (Group) views[7], (TextView) views[9], (ConstraintLayout) views[0], (TextView) views[16], views[8] != null ? TitleBarBinding.bind((View) views[8]) : null);
                    binding.mDirtyFlags = -1L;
                    binding.button.setTag(null);
                    binding.imageView.setTag(null);
                    binding.fourthTextView.setTag(null);
                    binding.thirdTextView.setTag(null);
                    binding.firstTextView.setTag(null);
                    binding.secondTextView.setTag(null);
                    binding.group.setTag(null);
                    binding.rootLayout.setTag(null);
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_ex_chat_link_detail is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_external_chat_list_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 4, ChatSearchBinding.INCLUDES, ChatSearchBinding.VIEWS_WITH_IDS);
                    // When slot 1 is null, the filter field stays null instead of being bound.
                    ChatSearchBinding binding = new ChatSearchBinding(bindingComponent, view, (RecyclerView) views[3], (RelativeLayout) views[0], (EmptyState) views[2], views[1] != null ? FilterBinding.bind((View) views[1]) : null);
                    binding.mDirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    if (binding.emptyState != null) {
                        binding.emptyState.r = binding;
                    }
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_external_chat_list is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_external_chat_list_forward_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 4, ActivityExternalChatListForwardBinding.sIncludes, ActivityExternalChatListForwardBinding.sViewsWithIds);
                    ActivityExternalChatListForwardBinding binding = new ActivityExternalChatListForwardBinding(bindingComponent, view, (RecyclerView) views[3], (RelativeLayout) views[0], (EmptyState) views[2], views[1] != null ? FilterBinding.bind((View) views[1]) : null);
                    binding.mDirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    if (binding.emptyState != null) {
                        binding.emptyState.r = binding;
                    }
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_external_chat_list_forward is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_external_contact_0".equals(tag)) {
                    return new ActivityExternalContactBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_external_contact is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_external_contacts_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 4, ActivityExternalContactsBinding.sIncludes, ActivityExternalContactsBinding.sViewsWithIds);
                    // Here slot 1 arrives already as a ToolbarBinding and is linked like the other
                    // includes. Cases 9, 10 and 19 differ: there slot 1 is a plain View passed to
                    // FilterBinding.bind.
                    ActivityExternalContactsBinding binding = new ActivityExternalContactsBinding(bindingComponent, view, (RecyclerView) views[3], (RelativeLayout) views[0], (EmptyState) views[2], (ToolbarBinding) views[1]);
                    binding.mDirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    if (binding.emptyState != null) {
                        binding.emptyState.r = binding;
                    }
                    if (binding.toolbar != null) {
                        binding.toolbar.r = binding;
                    }
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_external_contacts is invalid. Received: " + tag);
            case 13:
                if ("layout/activity_favorite_msg_0".equals(tag)) {
                    return new ActivityFavoriteMsgBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_favorite_msg is invalid. Received: " + tag);
            case 14:
                if ("layout/activity_file_preview_0".equals(tag)) {
                    return new WebViewBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_file_preview is invalid. Received: " + tag);
            case 15:
                if ("layout/activity_login_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 29, null, ActivityLoginBinding.sViewsWithIds);
                    ActivityLoginBinding binding = new ActivityLoginBinding(bindingComponent, view, (TextInputEditText) views[15], (TextView) views[27], (LinearLayout) views[6], (TextView) views[8], (LinearLayout) views[11], (TextInputEditText) views[13], (TextView) views[28], (ImageView) views[24], (TextView) views[19], (ImageView) views[20], (ImageView) views[17], (RelativeLayout) views[16], (TextView) views[18], (ImageView) views[25], (Button) views[1], (LinearLayout) views[2], (TextView) views[26], (TextInputEditText) views[22], (ScrollView) views[0]);
                    binding.mDirtyFlags = -1L;
                    binding.button.setTag(null);
                    binding.linearLayout.setTag(null);
                    binding.scrollView.setTag(null);
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 16:
                if ("layout/activity_note_list_0".equals(tag)) {
                    return new ActivityNoteListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_note_list is invalid. Received: " + tag);
            case 17:
                if ("layout/activity_push_to_talk_history_0".equals(tag)) {
                    return new PttHistoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_push_to_talk_history is invalid. Received: " + tag);
            case 18:
                if ("layout/activity_search_4_multi_select_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 3, SearchBarBinding.INCLUDES, SearchBarBinding.VIEW_ID_MAP);
                    SearchBarBinding binding = new SearchBarBinding(bindingComponent, view, (EmptyState) views[1], (ConstraintLayout) views[0], (RecyclerView) views[2]);
                    binding.mDirtyFlags = -1L;
                    if (binding.emptyState != null) {
                        binding.emptyState.r = binding;
                    }
                    binding.rootLayout.setTag(null);
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_search_4_multi_select is invalid. Received: " + tag);
            case 19:
                if ("layout/activity_search_cloud_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 4, ActivitySearchCloudBinding.sIncludes, ActivitySearchCloudBinding.sViewsWithIds);
                    ActivitySearchCloudBinding binding = new ActivitySearchCloudBinding(bindingComponent, view, (SearchBarBinding2) views[2], (ConstraintLayout) views[0], (RecyclerView) views[3], views[1] != null ? FilterBinding.bind((View) views[1]) : null);
                    binding.mDirtyFlags = -1L;
                    // Slot 2 is an include cast straight to SearchBarBinding2, while the filter in
                    // slot 1 is bound from a raw View in the constructor call.
                    if (binding.searchBar != null) {
                        binding.searchBar.r = binding;
                    }
                    binding.rootLayout.setTag(null);
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_search_cloud is invalid. Received: " + tag);
            case 20:
                if ("layout/activity_task_detail_0".equals(tag)) {
                    // 7 slots. Slot 0 is the root and slot 3 an include; neither is passed to the
                    // constructor.
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 7, null, TaskDetailBinding2.idIndexMap);
                    // The included layout is bound, but its binding is not kept.
                    if (views[3] != null) {
                        FilterBinding.bind((View) views[3]);
                    }
                    // This cast uses the imported app SwipeRefreshLayout, not the androidx one
                    // used in case 22.
                    TaskDetailBinding2 binding = new TaskDetailBinding2(bindingComponent, view, (EditText) views[6], (Button) views[2], (RelativeLayout) views[1], (RecyclerView) views[5], (SwipeRefreshLayout) views[4]);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) views[0]).setTag(null);
                    binding.button.setTag(null);
                    binding.relativeLayout.setTag(null);
                    // setRootTag(view) stands in for the keyed
                    // view.setTag(DataBindingIds.dataBinding, binding) call used by the cases that
                    // keep a rootLayout field.
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_task_detail is invalid. Received: " + tag);
            case 21:
                if ("layout/activity_task_edit_0".equals(tag)) {
                    // 43 slots, of which 22 views reach the constructor. Slot 0 is the root, and
                    // slots 15 and 16 are includes handled separately.
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 43, null, TaskEditBinding.VIEW_ID_INDEX);
                    // The included layouts are bound, but their bindings are not kept.
                    if (views[15] != null) {
                        BindingOrProvider.bind((View) views[15]);
                    }
                    TaskEditBinding binding = new TaskEditBinding(bindingComponent, view, (LinearLayout) views[10], (TextView) views[14], (TextView) views[6], (TextView) views[28], (LinearLayout) views[12], (ImageView) views[19], (ImageView) views[41], (ImageView) views[30], (ImageView) views[26], (ImageView) views[33], (ImageView) views[42], (LinearLayout) views[3], (TextView) views[7], (AlwaysMarqueeTextView) views[4], (ImageView) views[24], (TextView) views[5], (EditText) views[2], (TextView) views[8], (ImageView) views[11], (ImageView) views[13], (TextView) views[9], (EditText) views[1]);
                    binding.mDirtyFlags = -1L;
                    binding.secondLinearLayout.setTag(null);
                    binding.sixthTextView.setTag(null);
                    binding.secondTextView.setTag(null);
                    binding.thirdLinearLayout.setTag(null);
                    ((RelativeLayout) views[0]).setTag(null);
                    if (views[16] != null) {
                        CharCountBinding.bind((View) views[16]);
                    }
                    binding.firstLinearLayout.setTag(null);
                    binding.thirdTextView.setTag(null);
                    binding.marqueeTextView.setTag(null);
                    binding.firstTextView.setTag(null);
                    binding.secondEditText.setTag(null);
                    binding.fourthTextView.setTag(null);
                    binding.firstImageView.setTag(null);
                    binding.secondImageView.setTag(null);
                    binding.fifthTextView.setTag(null);
                    binding.firstEditText.setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_task_edit is invalid. Received: " + tag);
            case 22:
                if ("layout/activity_wow_notice_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 4, null, ActivityWowNoticeBinding.sViewsWithIds);
                    // The fully qualified androidx SwipeRefreshLayout is deliberate. The imported
                    // SwipeRefreshLayout is the app's own widget class, which case 20 casts to.
                    // The two are different types, so the casts are not interchangeable.
                    ActivityWowNoticeBinding binding = new ActivityWowNoticeBinding(bindingComponent, view, (RecyclerView) views[3], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) views[2], views[1] != null ? TitleBarBinding3.bind((View) views[1]) : null);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for activity_wow_notice is invalid. Received: " + tag);
            case 23:
                if ("layout/layout_search_bar_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 4, null, LayoutSearchBarBinding.sViewsWithIds);
                    LayoutSearchBarBinding binding = new LayoutSearchBarBinding(bindingComponent, view, (Button) views[3], (ImageButton) views[2], (EditText) views[1]);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for layout_search_bar is invalid. Received: " + tag);
            case 24:
                if ("layout/layout_search_bar_databinding_0".equals(tag)) {
                    return new LayoutSearchBarDatabindingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_search_bar_databinding is invalid. Received: " + tag);
            case 25:
                if ("layout/layout_search_bar_with_filter_0".equals(tag)) {
                    return new LayoutSearchBarWithFilterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_search_bar_with_filter is invalid. Received: " + tag);
            case 26:
                if ("layout/listitem_closed_task_entry_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 2, null, ListitemClosedTaskEntryBinding.sViewsWithIds);
                    // The constructor receives no child views. views serves only to reach the root
                    // for tag clearing, and the same holds in case 27.
                    ListitemClosedTaskEntryBinding binding = new ListitemClosedTaskEntryBinding(bindingComponent, view, 0);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_closed_task_entry is invalid. Received: " + tag);
            case 27:
                if ("layout/listitem_emoji_count_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, ListitemEmojiCountBinding.sViewsWithIds);
                    ListitemEmojiCountBinding binding = new ListitemEmojiCountBinding(bindingComponent, view, 0);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_emoji_count is invalid. Received: " + tag);
            case 28:
                if ("layout/listitem_icon_title_desc_arrow_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 7, null, ListitemIconTitleDescArrowBinding.sViewsWithIds);
                    ListitemIconTitleDescArrowBinding binding = new ListitemIconTitleDescArrowBinding(bindingComponent, view, (View) views[6], (ImageView) views[5], (TextView) views[4], (ImageView) views[1], (TextView) views[3]);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_icon_title_desc_arrow is invalid. Received: " + tag);
            case 29:
                if ("layout/listitem_reaction_user_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 5, null, ListitemReactionUserBinding.sViewsWithIds);
                    ListitemReactionUserBinding binding = new ListitemReactionUserBinding(bindingComponent, view, (TextView) views[4], (TextView) views[3], (CircleImageView) views[1], (TextView) views[2], (LinearLayout) views[0]);
                    binding.mDirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_reaction_user is invalid. Received: " + tag);
            case 30:
                if ("layout/listitem_task_comment_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 5, null, ListitemTaskCommentBinding.sViewsWithIds);
                    ListitemTaskCommentBinding binding = new ListitemTaskCommentBinding(bindingComponent, view, (TextView) views[3], (LinearLayout) views[0], (TextView) views[4], (TextView) views[2], (RoundedImageViewOld) views[1]);
                    binding.mDirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_comment is invalid. Received: " + tag);
            case 31:
                if ("layout/listitem_task_detail_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 5, null, TaskDetailBinding.sViewsWithIds);
                    TaskDetailBinding binding = new TaskDetailBinding(bindingComponent, view, (LinearLayout) views[1], (EditText) views[3], (TextView) views[4]);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    // The included layout is bound, but its binding is not kept.
                    if (views[2] != null) {
                        CharCountBinding.bind((View) views[2]);
                    }
                    binding.linearLayout.setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_detail is invalid. Received: " + tag);
            case 32:
                if ("layout/listitem_task_document_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 6, null, ListitemTaskDocumentBinding.sViewsWithIds);
                    // The argument order differs from the other bindings: the root view comes
                    // first and bindingComponent last. Case 33 uses the same order.
                    ListitemTaskDocumentBinding binding = new ListitemTaskDocumentBinding(view, (ImageView) views[1], (TextView) views[3], (TextView) views[4], (RecyclerView) views[5], bindingComponent);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_document is invalid. Received: " + tag);
            case 33:
                if ("layout/listitem_task_file_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 6, null, ListitemTaskFileBinding.sViewsWithIds);
                    // Same argument order as case 32: view first, bindingComponent last.
                    ListitemTaskFileBinding binding = new ListitemTaskFileBinding(view, (ImageView) views[1], (TextView) views[3], (TextView) views[4], (RecyclerView) views[5], bindingComponent);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_file is invalid. Received: " + tag);
            case 34:
                if ("layout/listitem_task_list_footer_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, TaskFooterBinding.SPARSE_IDS);
                    TaskFooterBinding binding = new TaskFooterBinding(bindingComponent, view, (TextView) views[1], (ProgressBar) views[2]);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_list_footer is invalid. Received: " + tag);
            case 35:
                if ("layout/listitem_task_load_more_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 2, null, UpdateTaskBinding.sViewsWithIds);
                    UpdateTaskBinding binding = new UpdateTaskBinding(bindingComponent, view, (TextView) views[1]);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_load_more is invalid. Received: " + tag);
            case 36:
                if ("layout/listitem_task_permission_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 7, null, TaskPermissionBinding.sViewsWithIds);
                    TaskPermissionBinding binding = new TaskPermissionBinding(bindingComponent, view, (View) views[6], (ImageView) views[1], (TextView) views[3], (TextView) views[5], (TextView) views[2], (ImageView) views[4]);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_permission is invalid. Received: " + tag);
            case 37:
                if ("layout/listitem_task_title_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 3, null, ListitemTaskTitleBinding.sViewsWithIds);
                    ListitemTaskTitleBinding binding = new ListitemTaskTitleBinding(bindingComponent, view, (EditText) views[2], (TextView) views[1]);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) views[0]).setTag(null);
                    binding.setRootTag(view);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_task_title is invalid. Received: " + tag);
            case 38:
                if ("layout/listitem_top_task_0".equals(tag)) {
                    Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 26, null, ListitemTopTaskBinding.sViewsWithIds);
                    ListitemTopTaskBinding binding = new ListitemTopTaskBinding(bindingComponent, view, (TextView) views[20], (LinearLayout) views[0], (TextView) views[14], (View) views[25], (Button) views[11], (TextView) views[16], (View) views[9], (TextView) views[10], (TextView) views[19], (RelativeLayout) views[17], (RelativeLayout) views[12], (RelativeLayout) views[15], (RelativeLayout) views[1], (RelativeLayout) views[21]);
                    binding.mDirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    view.setTag(DataBindingIds.dataBinding, binding);
                    binding.m();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for listitem_top_task is invalid. Received: " + tag);
            case 39:
                if ("layout/sub_chatting_at_me_0".equals(tag)) {
                    return new SubChattingAtMeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for sub_chatting_at_me is invalid. Received: " + tag);
            case 40:
                if ("layout/sub_chatting_to_latest_0".equals(tag)) {
                    return new SubChattingToLatestBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for sub_chatting_to_latest is invalid. Received: " + tag);
            case 41:
                if ("layout/title_bar_chatting_0".equals(tag)) {
                    return new TitleBarChattingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for title_bar_chatting is invalid. Received: " + tag);
        }
        // Reached only for a positive index with no case label, which happens if LAYOUT_INDEXES
        // gains an entry without a matching case. The result is null, as for unknown layouts.
        return null;
    }

    /**
     * Overload for several root views. It never builds a binding: it returns null for an empty
     * array, for a layout outside LAYOUT_INDEXES, or when the first root already has a tag. It
     * throws only when the first root is untagged. Only views[0] is inspected.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views.length == 0 || LAYOUT_INDEXES.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
