/*
 * Resolves the data binding framework's layout lookups for this module: a tag string is turned
 * into a layout resource ID, and a layout ID plus an inflated root view is turned into the
 * matching generated binding object. getLayoutId reads the tag-to-ID map in LayoutIdMap, while
 * getDataBinder goes through LAYOUT_INDEXES, which turns each of the 41 layout IDs into a dense
 * index from 1 to 41. It then switches on that index and checks the view's tag against the same
 * string that LayoutIdMap stores for that layout. Both tables are filled once in static
 * initializers and the shown methods only read them, so the tag strings, layout IDs and index
 * numbers must be kept in step across the two tables and the switch. Layouts this mapper does not
 * list yield null or 0, and collectDependencies names four further mappers for the framework to
 * consult.
 */
package org.garrorio.wowtalkbiz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityAppointmentListBinding;
import unnamed.ActivityChatNoticeSoundBinding;
import unnamed.ActivityChattingBinding;
import unnamed.ActivityExChatLinkDetailBinding;
import unnamed.ActivityExternalChatListForwardBinding;
import unnamed.ActivityFavoriteMsgBinding;
import unnamed.ActivityLoginBinding;
import unnamed.ActivityNoteListBinding;
import unnamed.ActivitySearchCloudBinding;
import unnamed.ActivityWowNoticeBinding;
import unnamed.ChatFileUploadWayBinding;
import unnamed.ChatFileUploadWpsPermissionBinding;
import unnamed.LayoutSearchBarBinding;
import unnamed.LayoutSearchBarDatabindingBinding;
import unnamed.LayoutSearchBarWithFilterBinding;
import unnamed.LinkCodeBinding;
import unnamed.ListItemBinding;
import unnamed.ListScreenBinding;
import unnamed.ListitemClosedTaskEntryBinding;
import unnamed.ListitemEmojiCountBinding;
import unnamed.ListitemIconTitleDescArrowBinding;
import unnamed.ListitemReactionUserBinding;
import unnamed.ListitemTaskCommentBinding;
import unnamed.ListitemTaskDocumentBinding;
import unnamed.ListitemTaskFileBinding;
import unnamed.ListitemTaskTitleBinding;
import unnamed.ListitemTopTaskBinding;
import unnamed.PttHistoryBinding;
import unnamed.RecyclerLayoutBinding;
import unnamed.SearchBarBinding;
import unnamed.SubChattingAtMeBinding;
import unnamed.SubChattingToLatestBinding;
import unnamed.TaskDetailBinding;
import unnamed.TaskDetailBinding2;
import unnamed.TaskEditBinding;
import unnamed.TaskFooterBinding;
import unnamed.TaskPermissionBinding;
import unnamed.TitleBarChattingBinding;
import unnamed.UpdateTaskBinding;
import unnamed.WebViewBinding;
import unnamed.WebViewBinding2;

/**
 * Extends the framework's DataBinderMapper base class, and the overridden methods below are the
 * hooks the framework calls. An instance holds no state of its own, since both lookup tables are
 * static and shared by every instance.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource ID to its case number in getDataBinder. SparseIntArray.get returns 0
     * for a key that was never put, so numbering starts at 1 and any value of 0 or less means the
     * layout is not one of this mapper's. The initial capacity of 41 equals the number of entries
     * put in the static block below.
     */
    public static final SparseIntArray LAYOUT_INDEXES = new SparseIntArray(41);

    /**
     * Keeps the tag map in its own nested class, and the outer static block never refers to it.
     * Under Java's class initialization rules, its static block therefore runs when
     * TAG_TO_LAYOUT_ID is first used, such as on the first getLayoutId call, and not when the
     * outer class loads.
     */
    public static final class LayoutIdMap {

        /**
         * Keyed by the tag string found on a layout's root view, valued by the boxed layout
         * resource ID. Each key must match, character for character, the string that getDataBinder
         * compares against for the same layout, or getLayoutId and getDataBinder will disagree
         * about which layout a tagged view came from.
         */
        public static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<>(41);

        static {
            // Every key follows the pattern layout/<layout name>_0. For example, looking up
            // layout/activity_appointment_list_0 returns R.layout.activity_appointment_list. A
            // later put with the same key would silently replace the earlier value, because
            // HashMap keeps one value per key.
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
            // The digit inside activity_search_4_multi_select is part of the layout name, so the
            // key ends in _0 just like every other entry.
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
            // Last of the 41 entries. Adding a layout means adding a key here, an index in the
            // outer static block and a case in getDataBinder, all spelled with the same layout
            // name.
            TAG_TO_LAYOUT_ID.put("layout/title_bar_chatting_0", Integer.valueOf(R.layout.title_bar_chatting));
        }
    }

    static {
        // Indices are assigned in the same order as the tag map and start at 1, so the
        // SparseIntArray default of 0 keeps meaning absent. For example,
        // R.layout.activity_appointment_list gets 1 and is handled by case 1 of getDataBinder.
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
        // The highest index, 41, is also the highest case in getDataBinder. An index above 41
        // would fall past the switch and return null.
        LAYOUT_INDEXES.put(R.layout.title_bar_chatting, 41);
    }

    /**
     * Returns a new list on each call naming four other mappers: the library's base-adapters
     * mapper and three from other packages of the program. The framework can consult these for
     * layouts and IDs that this mapper answers with null or 0.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 4 matches the four adds that follow, and every call constructs
        // fresh instances of each mapper.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(4);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new org.weldabex.api.DataBinderMapperImpl());
        arrayList.add(new org.weldabex.ui.msg.DataBinderMapperImpl());
        arrayList.add(new org.garrorio.wowtalkbiz.base.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Turns a root view's tag into a layout resource ID by looking it up in LayoutIdMap. A null
     * tag, or one not in the map, returns 0 rather than throwing. For example,
     * "layout/activity_login_0" returns R.layout.activity_login, while "layout/activity_login_1"
     * returns 0.
     */
    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // The null test runs first and short-circuits. The lookup result is assigned to num inside
        // the condition, so the map is queried only once.
        if (str == null || (num = LayoutIdMap.TAG_TO_LAYOUT_ID.get(str)) == null) {
            return 0;
        }
        // Unboxing is safe here because both null cases have already returned 0.
        return num.intValue();
    }

    /**
     * Builds the binding object for one inflated root view. The layout ID picks the case through
     * LAYOUT_INDEXES, and the view's tag is then compared with the one string that layout is
     * expected to carry, so the ID and the tag must agree before any binding is constructed. A
     * layout ID this mapper does not list returns null without inspecting the view. A known layout
     * whose view has no tag throws RuntimeException, and a known layout with a different tag
     * throws IllegalArgumentException naming the layout and the received tag.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unlisted layoutId reads back as the SparseIntArray default of 0. For example,
        // R.layout.listitem_task_file gives 33, so only case 33 can produce a result, and it needs
        // the tag layout/listitem_task_file_0.
        int index = LAYOUT_INDEXES.get(layoutId);
        // Returning before reading the tag means a view inflated from a layout this mapper does
        // not list is never checked or rejected here.
        if (index <= 0) {
            return null;
        }
        // The tag is fetched once and passed to equals on each string constant. A tag that is not
        // a String therefore just fails the match and reaches its case's IllegalArgumentException.
        Object tag = view.getTag();
        if (tag == null) {
            // A root view without any tag cannot be matched against a layout, so the method throws
            // instead of picking a binding. Only known layouts reach this check, because it comes
            // after the index test.
            throw new RuntimeException("view must have a tag");
        }
        // Each case does the same two things: it compares the tag with the constant for that
        // layout, then either constructs the binding with the component and view or throws. The
        // binding class is fixed per case and does not always echo the layout name, so read the
        // mapping from the case rather than from the names.
        switch (index) {
            case 1:
                if ("layout/activity_appointment_list_0".equals(tag)) {
                    return new ActivityAppointmentListBinding(bindingComponent, view);
                }
                // The message embeds the received tag, so a mismatch shows the actual value. For
                // example, a view tagged layout/activity_login_0 that reaches case 1 reports
                // Received: layout/activity_login_0.
                throw new IllegalArgumentException("The tag for activity_appointment_list is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_chat_file_upload_way_0".equals(tag)) {
                    return new ChatFileUploadWayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat_file_upload_way is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_chat_file_upload_wps_permission_0".equals(tag)) {
                    return new ChatFileUploadWpsPermissionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat_file_upload_wps_permission is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_chat_notice_sound_0".equals(tag)) {
                    return new ActivityChatNoticeSoundBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chat_notice_sound is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_chatting_0".equals(tag)) {
                    return new ActivityChattingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_chatting is invalid. Received: " + tag);
            // Here activity_eas_web is bound with WebViewBinding, while case 14 binds
            // activity_file_preview with the separate WebViewBinding2. Each case names its own
            // class, so editing one case leaves the other untouched.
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
                    return new ActivityExChatLinkDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_ex_chat_link_detail is invalid. Received: " + tag);
            case 9:
                if ("layout/activity_external_chat_list_0".equals(tag)) {
                    return new RecyclerLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_external_chat_list is invalid. Received: " + tag);
            case 10:
                if ("layout/activity_external_chat_list_forward_0".equals(tag)) {
                    return new ActivityExternalChatListForwardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_external_chat_list_forward is invalid. Received: " + tag);
            case 11:
                if ("layout/activity_external_contact_0".equals(tag)) {
                    return new ListScreenBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_external_contact is invalid. Received: " + tag);
            case 12:
                if ("layout/activity_external_contacts_0".equals(tag)) {
                    return new ListItemBinding(bindingComponent, view);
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
            // Unlike most cases, this one calls the static ActivityLoginBinding.bind with only the
            // view, so the bindingComponent argument is not passed on. Cases 19 and 22 follow the
            // same pattern.
            case 15:
                if ("layout/activity_login_0".equals(tag)) {
                    return ActivityLoginBinding.bind(view);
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
                    return new SearchBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_search_4_multi_select is invalid. Received: " + tag);
            // As in case 15, the binding comes from a static bind(view) call, and bindingComponent
            // goes unused.
            case 19:
                if ("layout/activity_search_cloud_0".equals(tag)) {
                    return ActivitySearchCloudBinding.bind(view);
                }
                throw new IllegalArgumentException("The tag for activity_search_cloud is invalid. Received: " + tag);
            // Case 20 serves the activity_task_detail layout with TaskDetailBinding2, while case
            // 31 serves listitem_task_detail with TaskDetailBinding. The numeral in a class name
            // has no relation to the index.
            case 20:
                if ("layout/activity_task_detail_0".equals(tag)) {
                    return new TaskDetailBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_task_detail is invalid. Received: " + tag);
            case 21:
                if ("layout/activity_task_edit_0".equals(tag)) {
                    return new TaskEditBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_task_edit is invalid. Received: " + tag);
            // The third case that binds through a static bind(view) call instead of the
            // two-argument constructor.
            case 22:
                if ("layout/activity_wow_notice_0".equals(tag)) {
                    return ActivityWowNoticeBinding.bind(view);
                }
                throw new IllegalArgumentException("The tag for activity_wow_notice is invalid. Received: " + tag);
            case 23:
                if ("layout/layout_search_bar_0".equals(tag)) {
                    return new LayoutSearchBarBinding(bindingComponent, view);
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
                    return new ListitemClosedTaskEntryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_closed_task_entry is invalid. Received: " + tag);
            case 27:
                if ("layout/listitem_emoji_count_0".equals(tag)) {
                    return new ListitemEmojiCountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_emoji_count is invalid. Received: " + tag);
            case 28:
                if ("layout/listitem_icon_title_desc_arrow_0".equals(tag)) {
                    return new ListitemIconTitleDescArrowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_icon_title_desc_arrow is invalid. Received: " + tag);
            case 29:
                if ("layout/listitem_reaction_user_0".equals(tag)) {
                    return new ListitemReactionUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_reaction_user is invalid. Received: " + tag);
            case 30:
                if ("layout/listitem_task_comment_0".equals(tag)) {
                    return new ListitemTaskCommentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_comment is invalid. Received: " + tag);
            case 31:
                if ("layout/listitem_task_detail_0".equals(tag)) {
                    return new TaskDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_detail is invalid. Received: " + tag);
            case 32:
                if ("layout/listitem_task_document_0".equals(tag)) {
                    return new ListitemTaskDocumentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_document is invalid. Received: " + tag);
            case 33:
                if ("layout/listitem_task_file_0".equals(tag)) {
                    return new ListitemTaskFileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_file is invalid. Received: " + tag);
            case 34:
                if ("layout/listitem_task_list_footer_0".equals(tag)) {
                    return new TaskFooterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_list_footer is invalid. Received: " + tag);
            // listitem_task_load_more is bound with UpdateTaskBinding. As elsewhere, the class
            // comes from this case, not from the layout name.
            case 35:
                if ("layout/listitem_task_load_more_0".equals(tag)) {
                    return new UpdateTaskBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_load_more is invalid. Received: " + tag);
            case 36:
                if ("layout/listitem_task_permission_0".equals(tag)) {
                    return new TaskPermissionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_permission is invalid. Received: " + tag);
            case 37:
                if ("layout/listitem_task_title_0".equals(tag)) {
                    return new ListitemTaskTitleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for listitem_task_title is invalid. Received: " + tag);
            case 38:
                if ("layout/listitem_top_task_0".equals(tag)) {
                    return new ListitemTopTaskBinding(bindingComponent, view);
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
            // The last case, 41, matches the highest index stored in LAYOUT_INDEXES.
            case 41:
                if ("layout/title_bar_chatting_0".equals(tag)) {
                    return new TitleBarChattingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for title_bar_chatting is invalid. Received: " + tag);
        }
        // Reached only when index is above 41, since every value from 1 to 41 has a case that
        // either returns or throws. With the table as filled, no stored index gets here.
        return null;
    }

    /**
     * Overload for a layout whose binding covers several root views. Only views[0] is inspected.
     * An empty array, a layout ID not in LAYOUT_INDEXES, or a first view that carries a tag all
     * return null, while a known layout whose first view has no tag throws RuntimeException. No
     * path of this overload constructs a binding object.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // views.length is tested first so views[0] is never read from an empty array, and the
        // index test comes before the tag read, so unlisted layouts never have their views
        // examined. A null array would still throw NullPointerException when length is read.
        if (views.length == 0 || LAYOUT_INDEXES.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Uses the same message as the single-view overload, so both report a missing tag the same
        // way.
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Returns null for every localId, so this mapper supplies no string for any BR ID.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
