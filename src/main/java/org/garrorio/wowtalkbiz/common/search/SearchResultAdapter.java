/*
 * Turns a list of search results into list rows for two layouts: an external business-card row,
 * and a general row for contacts, groups, chat sessions, timeline posts and tasks. setSearchResult
 * stores the search type and keyword, marks the positions that get a "view more" button through
 * updateExpandedPositions, and passes the wrapped items to setList, after which convert binds each
 * row. When the search type is ALL, each row also shows a section header, a "view more" button and
 * a divider, decided by comparing its type with its neighbours' types. Missing thumbnails are
 * fetched through download: one DownloadTask per file id runs on the background executor and
 * redraws the whole list on the main thread when it finishes. Chat rows whose target is not loaded
 * yet queue a ContactLookupTask that shares the mRefresher holder.
 */
package org.garrorio.wowtalkbiz.common.search;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import com.bumptech.glide.RequestManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.S3FileUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.Task;
import org.weldabex.api.WFile;
import org.weldabex.api.model.json.ExtCard;
import org.weldabex.api.model.json.ExtCardDetail;
import org.garrorio.wowtalkbiz.R;

import unnamed.TextHighlighter;
import unnamed.AttachStateListener;
import unnamed.MultiTypeDispatcher;
import unnamed.ConsultChatroom;
import unnamed.ImageLoadRequest;
import unnamed.LogHelper;
import unnamed.SearchResultType;
import com.chad.library.adapter.base.module.LoadMoreModule;
import unnamed.AppContext;
import unnamed.SearchResult;
import unnamed.ContactLookupTask;
import unnamed.OwnerHolder;
import unnamed.FileType;
import unnamed.FileTypeHelper;
import unnamed.ChatHighlightCallback;
import unnamed.AppExecutors;
import unnamed.ContactResults;
import unnamed.Logger2;
import unnamed.ChatSession;
import unnamed.GlideImageLoader;
import unnamed.FileUtils;
import unnamed.ColorUtil;
import unnamed.SearchHighlighter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A multi-item adapter whose two item types are registered in the constructor. It implements
 * LoadMoreModule so the base library gets its load-more module from create at the bottom of the
 * class.
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter implements LoadMoreModule {
    /**
     * Wraps one SearchResult so the base adapter can ask each row for its layout type; convert
     * reads the result back through the result field.
     */
    public static final class ResultItem implements MultiItemEntity {
        public final SearchResult result;

        public ResultItem(SearchResult searchItem) {
            this.result = searchItem;
        }

        @Override
        public final int getItemType() {
            // Type 2 is used only for a contact result whose data is an ExtCard; anything else,
            // including a null result, gets type 1. For example, a CONTACT holding a Buddy gives 1
            // and a CONTACT holding an ExtCard gives 2.
            return result != null && result.type == SearchResultType.CONTACT && result.data instanceof ExtCard ? 2 : 1;
        }
    }

    /**
     * Receives the result type of the section whose "view more" button was tapped. bindMoreButton
     * passes item.type, which may already have been rewritten to CONSULT.
     */
    public interface ActionListener {
        void onViewMoreClick(SearchResultType type);
    }

    public interface ItemListener {
    }

    /**
     * Handed to each ContactLookupTask; once a chat target has been looked up, ActionRunnable
     * gives it to this owner's message rows of that target and redraws them.
     */
    public static final class ContactLookup extends OwnerHolder {
        public ContactLookup(SearchResultAdapter owner) {
            super(owner);
        }
    }

    /**
     * Looks up every view of a result row once, when the holder is created, so each bind reads the
     * fields directly. convert relies on createBaseViewHolder producing this class.
     */
    public static class ViewHolder extends BaseViewHolder {
        public final TextView typeTv;
        public final ViewGroup photoLayout;
        public final ImageView photoIv;
        public final ImageView videoPlayIv;
        public final TextView titleTv;
        public final TextView contentTv;
        public final TextView preRecallTv;
        public final TextView preFileTv;
        public final TextView viewMoreTv;
        public final View divider;

        public ViewHolder(View view) {
            super(view);
            this.typeTv = (TextView) view.findViewById(R.id.search_type_tv);
            this.photoLayout = (ViewGroup) view.findViewById(R.id.photo_layout);
            this.photoIv = (ImageView) view.findViewById(R.id.photo_iv);
            this.videoPlayIv = (ImageView) view.findViewById(R.id.video_play_iv);
            this.titleTv = (TextView) view.findViewById(R.id.search_title_tv);
            this.contentTv = (TextView) view.findViewById(R.id.search_content_tv);
            this.preRecallTv = (TextView) view.findViewById(R.id.pre_recall_tv);
            this.preFileTv = (TextView) view.findViewById(R.id.pre_file_tv);
            this.viewMoreTv = (TextView) view.findViewById(R.id.view_more_tv);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Data positions (header row excluded) at which bindMoreButton shows the "view more" button.
     * They are rebuilt by updateExpandedPositions each time setSearchResult runs.
     */
    public final ArrayList<Integer> expandedPositions = new ArrayList<>();
    /**
     * Chat target ids checked before a ContactLookupTask is queued for a row without a loaded
     * target. The task adds and removes its id under this set's lock.
     */
    public final HashSet<String> loadingTaskTarget = new HashSet<>();
    /**
     * Guards downloadingFiles while download checks for a file id and adds it.
     */
    public final Object lock = new Object();
    /**
     * Ids of files whose download is in progress, used to avoid starting a second download for the
     * same id. download adds an id under lock, and DownloadTask.refresh removes it on the main
     * thread.
     */
    public final ArrayList<String> downloadingFiles = new ArrayList<>();
    /**
     * A single holder created with the adapter and handed to every ContactLookupTask that convert
     * queues.
     */
    public final ContactLookup mRefresher;
    /**
     * When this equals ALL, section headers, dividers and "view more" buttons are shown; for any
     * other type all three are hidden.
     */
    public SearchResultType searchType;
    /**
     * The current search text, set by setSearchResult. convert lowercases it for contains checks
     * and passes it to the highlighters, so it must be set before any contact, group, hidden-chat
     * or task row is bound.
     */
    public String keyword;
    public final RequestManager mRequestManager;
    /**
     * May be null; the "view more" click handler checks it before calling.
     */
    public final ActionListener listener;
    /**
     * Taken from AppContext.get() rather than from a constructor argument; it is used for strings,
     * colours and ChatDatabase lookups.
     */
    public final Context context;

    /**
     * Registers one layout per item type. The values 1 and 2 must stay the same as those returned
     * by ResultItem.getItemType.
     */
    public SearchResultAdapter(RequestManager requestManager, ActionListener actionListener) {
        this.mRefresher = new ContactLookup(this);
        this.context = AppContext.get();
        this.mRequestManager = requestManager;
        this.listener = actionListener;
        this.addItemType(1, R.layout.listitem_search_result);
        this.addItemType(2, R.layout.listitem_search_result_external);
    }

    /**
     * Marks which list indices get a "view more" button. It walks the items in order, works out
     * each item's effective type, counts the items in each run of the same type, and from the
     * third item of a run on marks the index if the total reported in count for that type is above
     * 3. For example, messages at indices 0 to 2 with messageCount 10 mark index 2; with
     * messageCount 3 nothing is marked.
     */
    public final void updateExpandedPositions(ContactResults count, List<SearchResult> list) {
        if (count == null) {
            // With null counts the method returns before clearing, so the positions from the
            // previous search stay in place.
            return;
        }

        this.expandedPositions.clear();
        SearchResultType lastType = null;
        // Starts at -1 and is incremented before any continue, so it always equals the item's
        // index in the list and in the adapter data built by toItems.
        int index = -1;
        int counter = 0;

        for (SearchResult item : list) {
            index++;
            SearchResultType type = item.type;
            Object content = item.data;
            // Broadcast buddies, consult groups and chat sessions with a hidden contact are all
            // counted as CONSULT. Only the local variable changes here; convert separately writes
            // CONSULT back for broadcast buddies.
            if (content instanceof Buddy) {
                if (((Buddy) content).isBroadcast()) {
                    type = SearchResultType.CONSULT;
                }
            } else if (content instanceof GroupChatRoom) {
                if (((GroupChatRoom) content).isConsult(context)) {
                    type = SearchResultType.CONSULT;
                }
            } else if (content instanceof ChatSession && ((ChatSession) content).message.isContactHidden(context)) {
                type = SearchResultType.CONSULT;
            }

            // Favorite items are never counted or marked. lastType still becomes FAVORITE, though,
            // so the run that follows starts its count from zero.
            if (SearchResultType.FAVORITE != type) {
                if (lastType != type) {
                    // The counter is per run of adjacent items: a type that appears again after a
                    // different type starts counting from zero.
                    counter = 0;
                }

                // consult results after the third one are not counted
                if (type == SearchResultType.CONSULT && counter == 3) {
                    // When counter is 3, lastType is already CONSULT. Skipping the assignment
                    // below keeps both unchanged, so every further consult item in the same run is
                    // skipped as well and only the third can be marked.
                    continue;
                }

                // Every item from the third onward in a non-consult run is checked. For example,
                // five tasks at indices 4 to 8 with taskCount 9 mark 6, 7 and 8.
                if (++counter >= 3) {
                    int total;
                    switch (type) {
                        case MESSAGE:
                            total = count.messageCount;
                            break;
                        case CONTACT:
                            total = count.contactCount;
                            break;
                        case TIMELINE:
                            total = count.timelineCount;
                            break;
                        case TASK:
                            total = count.taskCount;
                            break;
                        case CONSULT:
                            total = count.consultCount;
                            break;
                        // Any type without a count field is logged as an error and given a total
                        // of 0, so it is never marked.
                        default:
                            String message = ColorUtil.concat("#getCount, but searchType is others(", type.value(), ")!");
                            Logger2.error(ContactResults.TAG, message);
                            total = 0;
                            break;
                    }

                    // The test uses the overall count for the type from ContactResults, not the
                    // number of items in this list.
                    if (total > 3) {
                        this.expandedPositions.add(index);
                    }
                }
            }

            lastType = type;
        }
    }

    /**
     * Wraps each result in a ResultItem in the same order, so adapter positions match the indices
     * used by updateExpandedPositions. A null or empty input gives a new empty list, never null.
     */
    public static ArrayList<ResultItem> toItems(List<SearchResult> items) {
        ArrayList<ResultItem> list = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (SearchResult item : items) {
                list.add(new ResultItem(item));
            }

            return list;
        } else {
            return list;
        }
    }

    /** The rows are made as this adapter's ViewHolder, which convert reads them as. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object data) {
        // Both casts depend on createBaseViewHolder and on setList being fed by toItems.
        ViewHolder holder2 = (ViewHolder) holder;
        ResultItem resultData = (ResultItem) data;

        // The header row is removed from the layout position so that position indexes getData()
        // and matches the indices stored in expandedPositions.
        int position = holder2.getLayoutPosition() - (this.hasHeaderLayout() ? 1 : 0);
        SearchResult item = resultData.result;

        // The CONSULT type is written back into the shared SearchResult. bindTypeHeader and
        // bindDividerVisibility compare neighbouring items' types, so this keeps a consultant
        // contact out of the surrounding contact run.
        if (item.type == SearchResultType.CONTACT) {
            Object content = item.data;
            if (content instanceof Buddy && ((Buddy) content).isBroadcast()) {
                item.type = SearchResultType.CONSULT;
            }
        }

        // Type 1 rows are bound by the large switch on result type; type 2 rows show only the
        // external card's name and best-matching field.
        switch (resultData.getItemType()) {
            case 1:
                this.bindTypeHeader(holder2, item, position);
                ImageView photoIv = holder2.photoIv;
                // Holders are recycled between rows, so the photo background is cleared on each
                // bind before a new image loads.
                photoIv.setBackground(null);
                TextView infoIv = holder2.titleTv;
                TextView mvs = holder2.contentTv;
                View timelineFileIcon = holder2.photoLayout;
                TextView tvTimeline = holder2.preRecallTv;
                View timelineIcon = holder2.preFileTv;
                ImageView videoIcon = holder2.videoPlayIv;
                // Ordinals 0 and 2 carry a Buddy or a GroupChatRoom, 3 and 8 a Buddy or a
                // ChatSession, 4 a Moment, and 5 to 7 a Task. Any other ordinal only gets the
                // header, button and divider bound below.
                switch (item.type.ordinal()) {
                    case 0:
                    case 2:
                        // Recycled rows may have left the video, file and recall views showing, so
                        // each branch sets all of them explicitly.
                        photoIv.setVisibility(View.VISIBLE);
                        timelineFileIcon.setVisibility(View.VISIBLE);
                        videoIcon.setVisibility(View.GONE);
                        timelineIcon.setVisibility(View.GONE);
                        tvTimeline.setVisibility(View.GONE);
                        if (item.data instanceof Buddy) {
                            Buddy buddy = (Buddy) item.data;
                            bindHighlightedText(infoIv, buddy.getDisplayName(), true);
                            // If the display name contains the keyword, ignoring case, the second
                            // line is hidden. Otherwise it shows the
                            // search_result_contact_including text followed by the keyword,
                            // highlighted against itself. For example, keyword "ann" hides the
                            // line for "Joanna" but shows it for "Taro".
                            if (buddy.getDisplayName().toLowerCase().contains(this.keyword.toLowerCase())) {
                                mvs.setVisibility(View.GONE);
                            } else {
                                SpannableStringBuilder including = SearchHighlighter.buildHighlightedText(this.keyword, this.keyword);
                                including.insert(0, this.context.getString(R.string.search_result_contact_including));
                                mvs.setVisibility(View.VISIBLE);
                                mvs.setText(including);
                            }

                            boolean isBot = buddy.isBot();
                            // A broadcast buddy gets the employee-services icon keyed by its
                            // userId. Other buddies get their avatar, with the bot or default
                            // drawable as the fallback.
                            if (buddy.isBroadcast()) {
                                GlideImageLoader.loadEmployeeServicesIcon(this.mRequestManager, photoIv, buddy.userId);
                            } else {
                                GlideImageLoader.loadBuddyAvatarWithDefault(this.mRequestManager, photoIv, true, buddy, isBot ? R.drawable.icon_48_bot : R.drawable.icon_48_default);
                            }
                        } else if (item.data instanceof GroupChatRoom) {
                            GroupChatRoom room = (GroupChatRoom) item.data;
                            // The localized all-members name is written into the shared
                            // GroupChatRoom before display, so both the title and the keyword test
                            // use the shown name.
                            if (room.isAllMembers()) {
                                room.groupName = context.getString(R.string.root_dept_name_all_members);
                            }

                            bindHighlightedText(infoIv, room.groupName, true);
                            if (room.groupName.toLowerCase().contains(this.keyword.toLowerCase())) {
                                mvs.setVisibility(View.GONE);
                            } else {
                                SpannableStringBuilder including = SearchHighlighter.buildHighlightedText(this.keyword, this.keyword);
                                including.insert(0, this.context.getString(R.string.search_result_contact_including));
                                mvs.setVisibility(View.VISIBLE);
                                mvs.setText(including);
                            }

                            GlideImageLoader.loadGroupAvatar(this.mRequestManager, photoIv, room);
                        }
                        break;
                    case 3:
                    case 8:
                        // In this branch a Buddy always gets the employee-services icon, whether
                        // or not it is flagged as broadcast.
                        if (item.data instanceof Buddy) {
                            Buddy buddy = (Buddy) item.data;
                            bindHighlightedText(infoIv, buddy.getDisplayName(), true);
                            if (buddy.getDisplayName().toLowerCase().contains(this.keyword.toLowerCase())) {
                                mvs.setVisibility(View.GONE);
                            } else {
                                SpannableStringBuilder including = SearchHighlighter.buildHighlightedText(this.keyword, this.keyword);
                                including.insert(0, this.context.getString(R.string.search_result_contact_including));
                                mvs.setVisibility(View.VISIBLE);
                                mvs.setText(including);
                            }

                            timelineFileIcon.setVisibility(View.VISIBLE);
                            photoIv.setVisibility(View.VISIBLE);
                            videoIcon.setVisibility(View.GONE);
                            tvTimeline.setVisibility(View.GONE);
                            timelineIcon.setVisibility(View.GONE);
                            GlideImageLoader.loadEmployeeServicesIcon(this.mRequestManager, photoIv, buddy.userId);
                        } else {
                            // Any data that is not a Buddy here must be a ChatSession.
                            ChatSession chatData = (ChatSession) item.data;
                            timelineFileIcon.setVisibility(View.VISIBLE);
                            photoIv.setVisibility(View.VISIBLE);
                            videoIcon.setVisibility(View.GONE);
                            // A red prefix for the hidden-contact title built near the end of this
                            // branch; it stays null unless that block sets it.
                            String targetInfo;
                            // The chat target is not loaded yet, so a default title and a
                            // placeholder avatar are shown. A ContactLookupTask is then queued on
                            // the background executor with the refresher. No task is queued when
                            // targetId is already in loadingTaskTarget.
                            if (chatData.target == null) {
                                Logger2.debug("SearchResultAdapter", "#setMessageAvatarAndTitleView, chat_target_id " + chatData.chatTarget + ", is_group " + chatData.isGroupChat);
                                // The default titles are shown until the lookup fills
                                // chatData.target. An external single chat immediately uses the
                                // display name carried on its message instead.
                                if (chatData.isGroupChat) {
                                    infoIv.setText(R.string.group_chat_title_default);
                                    GlideImageLoader.loadGroupAvatar(this.mRequestManager, photoIv, null);
                                } else {
                                    infoIv.setText(R.string.single_chat_title_default);
                                    if (chatData.isExternal()) {
                                        infoIv.setText(chatData.message.displayName);
                                        GlideImageLoader.loadExternalContactAvatar(this.mRequestManager, photoIv, null);
                                    } else {
                                        GlideImageLoader.loadBuddyAvatar(this.mRequestManager, photoIv, null);
                                    }
                                }

                                // An internal chat (scope 0 or -1) is looked up as a buddy,
                                // which is the lookup's mode 0.
                                int chatsource = chatData.isExternal() ? chatData.extScope : 0;
                                boolean isGroupchat = chatData.isGroupChat;
                                String targetId = chatData.chatTarget;
                                ContactLookup taskRefresh = this.mRefresher;
                                boolean loading;
                                // Only the check is done under the set's lock. The id itself is
                                // added by the task, as noted on loadingTaskTarget.
                                synchronized (loadingTaskTarget) {
                                    loading = loadingTaskTarget.contains(targetId);
                                }
                                if (!loading) {
                                    AppExecutors.BACKGROUND.execute(new ContactLookupTask(this, targetId, isGroupchat, chatsource, taskRefresh));
                                }
                                // The hidden-contact block below requires a non-null target, so it
                                // never runs on this path.
                                targetInfo = null;
                            } else {
                                targetInfo = null;
                                String chatPrefix;
                                // Prefix order for groups: a disbanded group gets the disbanded
                                // text if temporary, otherwise the deleted text. A temporary group
                                // that is not disbanded gets the quit text only if the user has
                                // left it. A regular group gets the quit text when the user is not
                                // a member.
                                if (chatData.isGroupChat) {
                                    GroupChatRoom chatRoom = (GroupChatRoom) chatData.target;
                                    chatPrefix = null;
                                    if (chatRoom.isDisbanded) {
                                        chatPrefix = this.context.getString(chatRoom.isTempGroup ? R.string.messagecomposer_title_prefix_disbanden : R.string.messagecomposer_title_prefix_deleted);
                                    } else if (chatRoom.isTempGroup) {
                                        if (chatRoom.hasLeft()) {
                                            chatPrefix = this.context.getString(R.string.messagecomposer_title_prefix_quit);
                                        }
                                    } else if (!chatRoom.isMember()) {
                                        chatPrefix = this.context.getString(R.string.messagecomposer_title_prefix_quit);
                                    }

                                    // Renaming to the all-members title happens first; a non-empty
                                    // alias from ChatDatabase then replaces either name.
                                    if (chatRoom.isAllMembers()) {
                                        chatRoom.groupName = this.context.getString(R.string.root_dept_name_all_members);
                                    }

                                    ChatDatabase database = ChatDatabase.getInstance(this.context);
                                    String nickname = database.getAlias(chatRoom.groupID);
                                    if (!nickname.isEmpty()) {
                                        chatRoom.groupName = nickname;
                                    }

                                    SpannableStringBuilder groupTitleBuilder = new SpannableStringBuilder(chatRoom.groupName);
                                    if (!TextUtils.isEmpty(chatPrefix)) {
                                        // The prefix is inserted before the name and coloured red
                                        // from index 0 to its length. A 4-character prefix on
                                        // "Sales" gives an 9-character title whose first 4
                                        // characters are red.
                                        groupTitleBuilder.insert(0, chatPrefix);
                                        int groupTitleColor = this.context.getResources().getColor(R.color.red);
                                        groupTitleBuilder.setSpan(new ForegroundColorSpan(groupTitleColor), 0, chatPrefix.length(), 33);
                                    }

                                    infoIv.setText(groupTitleBuilder);
                                    // Consultant rooms show the employee-services icon keyed by
                                    // groupID instead of the group avatar.
                                    if (chatRoom.chatRoomType == GroupChatRoom.ChatRoomType.consultant) {
                                        GlideImageLoader.loadEmployeeServicesIcon(this.mRequestManager, photoIv, chatRoom.groupID);
                                    } else {
                                        GlideImageLoader.loadGroupAvatar(this.mRequestManager, photoIv, chatRoom);
                                    }
                                } else if (chatData.isExternal()) {
                                    ExtBuddy exbuddy = (ExtBuddy) chatData.target;
                                    // A null external target gives an empty title; the avatar
                                    // loader is still called with it.
                                    chatPrefix = exbuddy == null ? "" : exbuddy.getName();
                                    SpannableStringBuilder exbuddyTitleBuilder = new SpannableStringBuilder(chatPrefix);
                                    infoIv.setText(exbuddyTitleBuilder);
                                    GlideImageLoader.loadExternalContactAvatar(this.mRequestManager, photoIv, exbuddy);
                                } else {
                                    BuddyDetail buddy = (BuddyDetail) chatData.target;
                                    chatPrefix = buddy.getDisplayName() != null ? buddy.getDisplayName() : "";
                                    String deletedPrefix;
                                    // A deleted buddy keeps its display name and only gains the
                                    // red deleted prefix. The special naming rules below apply
                                    // only when the buddy is not deleted.
                                    if (buddy.hasDeleted) {
                                        deletedPrefix = context.getString(R.string.messagecomposer_title_prefix_deleted);
                                    } else {
                                        // With a stored uid, only a notice buddy whose userId
                                        // equals uid + "_" + uid, ignoring case, is renamed to the
                                        // user's own nickname, or to the notice display name when
                                        // the nickname is empty. For uid "abc", the userId
                                        // "ABC_abc" matches. With no stored uid, every notice
                                        // buddy is renamed this way.
                                        if (buddy.isNoticeMan()) {
                                            String userId = AppPreferences.getUid();
                                            if (!TextUtils.isEmpty(userId)) {
                                                String name = ColorUtil.concat(userId, "_", userId);
                                                if (name.equalsIgnoreCase(buddy.userId)) {
                                                    String userName = AppPreferences.getMyNickname();
                                                    chatPrefix = TextUtils.isEmpty(userName) ? context.getString(R.string.msg_notice_display_name) : userName;
                                                }
                                            } else {
                                                String userName = AppPreferences.getMyNickname();
                                                chatPrefix = TextUtils.isEmpty(userName) ? context.getString(R.string.msg_notice_display_name) : userName;
                                            }
                                        } else if (buddy.isBroadcast()) {
                                            // A broadcast buddy's title comes only from its alias
                                            // in ChatDatabase.
                                            chatPrefix = ChatDatabase.getInstance(this.context).getAlias(buddy.userId);
                                        } else if (TextUtils.isEmpty(chatPrefix)) {
                                            chatPrefix = context.getString(R.string.single_chat_title_default);
                                        }
                                        deletedPrefix = null;
                                    }

                                    // The chosen title is written back into the shared target's
                                    // nickname.
                                    buddy.nickname = chatPrefix;
                                    SpannableStringBuilder buddyTitleBuilder = new SpannableStringBuilder(chatPrefix);
                                    if (!TextUtils.isEmpty(deletedPrefix)) {
                                        buddyTitleBuilder.insert(0, deletedPrefix);
                                        int buddyTitleColor = context.getResources().getColor(R.color.red);
                                        buddyTitleBuilder.setSpan(new ForegroundColorSpan(buddyTitleColor), 0, deletedPrefix.length(), 33);
                                    }

                                    infoIv.setText(buddyTitleBuilder);
                                    // Avatar order: the notice icon, then the employee-services
                                    // icon for broadcast buddies, then the default drawable
                                    // without a buddy for deleted ones, the bot drawable without a
                                    // buddy for bots, and finally the buddy's own avatar.
                                    if (buddy.isNoticeMan()) {
                                        GlideImageLoader.loadBuddyAvatarWithDefault(this.mRequestManager, photoIv, true, buddy, R.drawable.icon_48_notice);
                                    } else if (!buddy.isBroadcast()) {
                                        if (buddy.hasDeleted) {
                                            GlideImageLoader.loadBuddyAvatarWithDefault(this.mRequestManager, photoIv, true, null, R.drawable.icon_48_default);
                                        } else if (buddy.isBot()) {
                                            GlideImageLoader.loadBuddyAvatarWithDefault(this.mRequestManager, photoIv, true, null, R.drawable.icon_48_bot);
                                        } else {
                                            GlideImageLoader.loadBuddyAvatarWithDefault(this.mRequestManager, photoIv, true, buddy, R.drawable.icon_48_default);
                                        }
                                    } else {
                                        GlideImageLoader.loadEmployeeServicesIcon(this.mRequestManager, photoIv, chatData.target.getId());
                                    }
                                }
                            }

                            SpannableStringBuilder relatedContent;
                            // A single matching message shows its text; several matches show only
                            // a count line such as "3 related messages".
                            if (chatData.matchCount == 1) {
                                // The recall marker shows when recallDate is positive. Messages of
                                // type "u" show the file marker and use their file name as the
                                // text.
                                tvTimeline.setVisibility(chatData.message.recallDate > 0L ? View.VISIBLE : View.GONE);
                                timelineIcon.setVisibility("u".equals(chatData.message.messageType) ? View.VISIBLE : View.GONE);
                                String name;
                                if ("u".equals(chatData.message.messageType)) {
                                    name = chatData.message.getFileName();
                                } else {
                                    name = chatData.message.content;
                                }

                                // Without matchedText the message is highlighted against the
                                // search keyword. Otherwise matchedText is highlighted in blue in
                                // the message text, and the result is handed to an
                                // AttachStateListener on the view; the view is cleared first so
                                // text left by a recycled row does not show meanwhile.
                                if (TextUtils.isEmpty(chatData.matchedText)) {
                                    this.bindText(holder2, name, true);
                                } else {
                                    String keyword = chatData.matchedText;
                                    // A null message text is turned into an empty string so the
                                    // builder always gets a string.
                                    if (name == null) {
                                        name = "";
                                    }

                                    relatedContent = new SpannableStringBuilder(name);
                                    SearchHighlighter.highlightMatches(keyword, relatedContent, true, R.color.blue, true);
                                    mvs.setVisibility(View.VISIBLE);
                                    mvs.setText("");
                                    AttachStateListener attachStateChangeListener = new AttachStateListener(mvs, relatedContent, new MultiTypeDispatcher(17));
                                    mvs.addOnAttachStateChangeListener(attachStateChangeListener);
                                }
                            } else {
                                // In the multi-match case the count text is set plainly through
                                // bindText, with no highlight, and both marker views are hidden.
                                tvTimeline.setVisibility(View.GONE);
                                timelineIcon.setVisibility(View.GONE);
                                this.bindText(holder2, context.getString(R.string.search_result_n_related_message, chatData.matchCount), false);
                            }

                            // For a loaded target whose contact is hidden, the title set above is
                            // replaced by the target's name, optionally highlighted and given a
                            // red prefix. A consultant group gets the disbanded prefix when
                            // ChatDatabase reports it disbanded.
                            if (chatData.target != null && chatData.message.isContactHidden(this.context)) {
                                String chatName = chatData.target.getName();
                                relatedContent = new SpannableStringBuilder(chatName);
                                if (chatData.isGroupChat) {
                                    GroupChatRoom chatRoom = (GroupChatRoom) chatData.target;
                                    if (chatRoom.chatRoomType == GroupChatRoom.ChatRoomType.consultant && ChatDatabase.getInstance(this.context).isConsultDisbanded(chatRoom.groupID)) {
                                        targetInfo = this.context.getString(R.string.messagecomposer_title_prefix_disbanden);
                                    }
                                } else {
                                    Buddy buddy = (Buddy) chatData.target;
                                    if (buddy != null && buddy.isBroadcast()) {
                                        // A broadcast buddy's title comes from its consult chat
                                        // room. The deleted prefix applies when that room has
                                        // isDelete equal to 1, or when its title is empty and the
                                        // buddy is deleted.
                                        ConsultChatroom usercardInfo = ChatDatabase.getInstance(this.context).getConsultChatRoom(buddy.userId);
                                        chatName = usercardInfo.title;
                                        relatedContent = new SpannableStringBuilder(chatName);
                                        if (usercardInfo.isDelete == 1 || (chatName.isEmpty() && buddy.hasDeleted)) {
                                            targetInfo = context.getString(R.string.messagecomposer_title_prefix_deleted);
                                        }
                                    }
                                }

                                // When the name contains the keyword, ignoring case, the plain
                                // builder is replaced by a highlighted one. The red prefix is then
                                // inserted into whichever builder is kept.
                                if (chatName.toLowerCase().contains(this.keyword.toLowerCase())) {
                                    relatedContent = SearchHighlighter.buildHighlightedText(this.keyword, chatName);
                                }

                                if (!TextUtils.isEmpty(targetInfo)) {
                                    relatedContent.insert(0, targetInfo);
                                    int titleColor = context.getResources().getColor(R.color.red);
                                    relatedContent.setSpan(new ForegroundColorSpan(titleColor), 0, targetInfo.length(), 33);
                                }

                                infoIv.setText(relatedContent);
                            }
                        }
                        break;
                    case 4:
                        // The author name is set plainly, with no highlight, while the post text
                        // is highlighted against the keyword.
                        Moment moment = (Moment) item.data;
                        bindHighlightedText(infoIv, moment.author.getDisplayName(), false);
                        tvTimeline.setVisibility(View.GONE);
                        timelineIcon.setVisibility(View.GONE);
                        bindText(holder2, moment.text, true);
                        // getAttachment gives the attachment kind and, for photo, video and
                        // document kinds, the WFile; that file is read as the pair's second value.
                        Pair filePair = FileTypeHelper.getAttachment(moment);
                        switch ((FileTypeHelper.FileType) filePair.first) {
                            case PHOTO:
                                WFile photoFile = (WFile) filePair.second;
                                timelineFileIcon.setVisibility(View.VISIBLE);
                                photoIv.setVisibility(View.VISIBLE);
                                videoIcon.setVisibility(View.GONE);
                                // The thumbnail URL is built with the same arguments download()
                                // uses for its local path. A finished download is therefore found
                                // by FileUtils.isValidPath on the next bind. The path is also
                                // stored on the WFile.
                                String photoPath = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, photoFile.fileId, photoFile.extension);
                                photoFile.localThumbnailPath = photoPath;
                                // If the cached file exists it is shown. Otherwise a placeholder
                                // is shown and, if photo files are allowed, a download starts; its
                                // callback redraws every row so this check finds the file on the
                                // next bind.
                                if (!TextUtils.isEmpty(photoPath) && FileUtils.isValidPath(photoPath)) {
                                    GlideImageLoader.loadPhotoImage(this.context, this.mRequestManager, photoIv, photoPath, R.drawable.icon_40_image_placeholder);
                                } else {
                                    GlideImageLoader.loadPhotoImage(this.context, this.mRequestManager, photoIv, null, R.drawable.icon_40_image_placeholder);
                                    if (AppPreferences.isFileTypeAllowed(FileType.PHOTO)) {
                                        download(new ImageLoadRequest(this.context, this.mRequestManager, FileUtils.CacheType.TIMELINE, photoFile.fileId, photoFile.extension, holder2.photoIv), path -> notifyDataSetChanged());
                                    }
                                }
                                break;
                            case VIDEO:
                                WFile videoFile = (WFile) filePair.second;
                                timelineFileIcon.setVisibility(View.VISIBLE);
                                photoIv.setVisibility(View.VISIBLE);
                                videoIcon.setVisibility(View.VISIBLE);
                                // The video cover is cached under the video's file id with a "jpg"
                                // suffix, matching the suffix passed to the download request
                                // below.
                                String videoCoverUrl = FileUtils.buildFilePath(FileUtils.CacheType.TIMELINE, true, videoFile.fileId, "jpg");
                                if (!TextUtils.isEmpty(videoCoverUrl) && FileUtils.isValidPath(videoCoverUrl)) {
                                    GlideImageLoader.loadVideoImage(this.context, this.mRequestManager, photoIv, videoCoverUrl);
                                } else {
                                    GlideImageLoader.loadVideoImage(this.context, this.mRequestManager, photoIv, null);
                                    if (AppPreferences.isFileTypeAllowed(FileType.VIDEO)) {
                                        download(new ImageLoadRequest(this.context, this.mRequestManager, FileUtils.CacheType.TIMELINE, videoFile.fileId, "jpg", holder2.photoIv), path -> notifyDataSetChanged());
                                    }
                                }
                                break;
                            case DOC:
                                WFile docFile = (WFile) filePair.second;
                                timelineFileIcon.setVisibility(View.VISIBLE);
                                photoIv.setVisibility(View.VISIBLE);
                                videoIcon.setVisibility(View.GONE);
                                // Documents show a static icon chosen from the file extension; no
                                // download is started for them.
                                GlideImageLoader.loadRoundedImage(this.context, this.mRequestManager, photoIv, null, FileUtils.getFileIconRes(20, FileUtils.getDocTypeIndex(docFile.extension)));
                                break;
                            case AUDIO:
                                timelineFileIcon.setVisibility(View.VISIBLE);
                                photoIv.setVisibility(View.VISIBLE);
                                videoIcon.setVisibility(View.GONE);
                                GlideImageLoader.loadRoundedImage(this.context, this.mRequestManager, photoIv, null, R.drawable.icon_48_audio);
                                break;
                            case LOCATION:
                                timelineFileIcon.setVisibility(View.VISIBLE);
                                photoIv.setVisibility(View.VISIBLE);
                                videoIcon.setVisibility(View.GONE);
                                GlideImageLoader.loadRoundedImage(this.context, this.mRequestManager, photoIv, null, R.drawable.icon_48_location);
                                break;
                            default:
                                // With no attachment the whole photo area is hidden.
                                timelineFileIcon.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        Task task = (Task) item.data;
                        bindHighlightedText(infoIv, task.title, true);
                        tvTimeline.setVisibility(View.GONE);
                        timelineIcon.setVisibility(View.GONE);
                        mvs.setVisibility(View.VISIBLE);
                        // The assignee is loaded from ChatDatabase at most once and cached on the
                        // task, so later binds take the else-if branch below. Order of the second
                        // line: assignee name match (label plus highlighted name), then content
                        // containing the keyword, then hidden.
                        if (!TextUtils.isEmpty(task.assigneeUid) && task.assignee == null) {
                            Buddy assignee = ChatDatabase.getInstance(context).getBuddy(task.assigneeUid);
                            task.assignee = assignee;
                            if (assignee != null && !TextUtils.isEmpty(assignee.getDisplayName()) && task.assignee.getDisplayName().toLowerCase().contains(this.keyword.toLowerCase())) {
                                String assigneeLabel = this.context.getString(R.string.search_result_task_assignee);
                                SpannableStringBuilder assigneeText = SearchHighlighter.buildHighlightedText(this.keyword, task.assignee.getDisplayName());
                                assigneeText.insert(0, assigneeLabel);
                                mvs.setVisibility(View.VISIBLE);
                                mvs.setText(assigneeText);
                            } else if (task.content.contains(this.keyword)) {
                                this.bindText(holder2, task.content, true);
                            } else {
                                mvs.setVisibility(View.GONE);
                            }
                        } else if (task.assignee != null && !TextUtils.isEmpty(task.assignee.getDisplayName()) && task.assignee.getDisplayName().toLowerCase().contains(this.keyword.toLowerCase())) {
                            String assigneeLabel = this.context.getString(R.string.search_result_task_assignee);
                            SpannableStringBuilder assigneeText = SearchHighlighter.buildHighlightedText(this.keyword, task.assignee.getDisplayName());
                            assigneeText.insert(0, assigneeLabel);
                            mvs.setVisibility(View.VISIBLE);
                            mvs.setText(assigneeText);
                        } else if (task.content.contains(this.keyword)) {
                            this.bindText(holder2, task.content, true);
                        } else {
                            mvs.setVisibility(View.GONE);
                        }

                        timelineFileIcon.setVisibility(View.VISIBLE);
                        photoIv.setVisibility(View.VISIBLE);
                        videoIcon.setVisibility(View.GONE);
                        // Finds the first image in task.files; when there is none, imageFile ends
                        // as null.
                        Iterator<WFile> imageIterator = task.files.iterator();

                        WFile imageFile;
                        while (true) {
                            if (!imageIterator.hasNext()) {
                                imageFile = null;
                                break;
                            }

                            imageFile = imageIterator.next();
                            if (imageFile.isImage()) {
                                break;
                            }
                        }

                        // An image takes priority: after loading or downloading it, the break
                        // leaves the type switch, so attachments are not checked but the header,
                        // button and divider are still bound.
                        if (imageFile != null) {
                            String imagePath = FileUtils.buildFilePath(FileUtils.CacheType.TASK, true, imageFile.fileId, imageFile.extension);
                            imageFile.localThumbnailPath = imagePath;
                            if (!TextUtils.isEmpty(imagePath) && FileUtils.isValidPath(imagePath)) {
                                GlideImageLoader.loadPhotoImage(context, this.mRequestManager, photoIv, imagePath, R.drawable.icon_40_image_placeholder);
                            } else {
                                GlideImageLoader.loadPhotoImage(context, this.mRequestManager, photoIv, null, R.drawable.icon_40_image_placeholder);
                                if (AppPreferences.isFileTypeAllowed(FileType.PHOTO)) {
                                    download(new ImageLoadRequest(this.context, this.mRequestManager, FileUtils.CacheType.TASK, imageFile.fileId, imageFile.extension, holder2.photoIv), path -> notifyDataSetChanged());
                                }
                            }
                            break;
                        }

                        // With no image, the first document attachment supplies an icon; if there
                        // is none, the photo area is hidden.
                        Iterator<WFile> attachmentIterator = task.attachments.iterator();

                        WFile attachment;
                        while (true) {
                            if (!attachmentIterator.hasNext()) {
                                attachment = null;
                                break;
                            }

                            attachment = attachmentIterator.next();
                            if (attachment.isDocument()) {
                                break;
                            }
                        }

                        if (attachment != null) {
                            GlideImageLoader.loadRoundedImage(this.context, this.mRequestManager, photoIv, null, FileUtils.getFileIconRes(48, FileUtils.getDocTypeIndex(attachment.extension)));
                        } else {
                            timelineFileIcon.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

                // Both layouts finish with the "view more" button and the divider, which need the
                // position computed above.
                this.bindMoreButton(holder2, item, position);
                this.bindDividerVisibility(holder2, item, position);
                break;
            case 2:
                this.bindTypeHeader(holder2, item, position);
                String collCompanyOrposition = "";
                String collIdentity = "";
                // This repeats the getItemType condition. A card with no detail leaves both
                // strings empty, so both text views are hidden.
                if (item.type == SearchResultType.CONTACT && item.data instanceof ExtCard) {
                    ExtCard card = (ExtCard) item.data;
                    ExtCardDetail cardDetail = card.getCardDetail();
                    if (cardDetail != null) {
                        collIdentity = cardDetail.getName();
                        collCompanyOrposition = cardDetail.findBestMatch(this.keyword);
                    }

                    // External card rows never show a photo.
                    holder2.setGone(R.id.photo_iv, true);

                    if (TextUtils.isEmpty(collIdentity)) {
                        holder2.setGone(R.id.extNameTV, true);
                    } else {
                        holder2.setVisible(R.id.extNameTV, true);
                        this.bindHighlightedText((TextView) holder2.getView(R.id.extNameTV), collIdentity, true);
                    }

                    if (TextUtils.isEmpty(collCompanyOrposition)) {
                        holder2.setGone(R.id.extCompanyOrOtherTV, true);
                    } else {
                        holder2.setVisible(R.id.extCompanyOrOtherTV, true);
                        this.bindHighlightedText((TextView) holder2.getView(R.id.extCompanyOrOtherTV), collCompanyOrposition, true);
                    }
                }

                this.bindMoreButton(holder2, item, position);
                this.bindDividerVisibility(holder2, item, position);
                break;
        }

    }

    @SuppressLint("StaticFieldLeak")
    public final void download(final ImageLoadRequest task, final ImageLoadRequest.Transformer callback) {
        synchronized (this.lock) {
            if (this.downloadingFiles.contains(task.getFileId())) {
                return;
            }

            this.downloadingFiles.add(task.getFileId());
        }

        new DownloadTask(task, callback).executeOnExecutor(AppExecutors.BACKGROUND);
    }

    /**
     * Downloads one cached file from S3 on a background executor and reports the finished path to
     * the callback on the main thread.
     */
    public final class DownloadTask extends AsyncTask<Object, Object, Object> {
        /**
         * refresh runs the callback only when this is true at the time it posts. The
         * TransferCallback built in doInBackground is given this task.
         */
        public boolean isDownloading;
        public final ImageLoadRequest task;
        public final ImageLoadRequest.Transformer callback;
        public final String localPath;
        public final String remoteDir;

        public DownloadTask(ImageLoadRequest task, ImageLoadRequest.Transformer callback) {
            this.task = task;
            this.callback = callback;
            FileUtils.CacheType source = task.getCacheType();
            // Built with the same arguments convert uses for its isValidPath check, so a finished
            // download is found on the next bind.
            localPath = FileUtils.buildFilePath(source, true, task.getFileId(), task.getFileSuffix());
            // Timeline files are fetched from "momentfile/"; any other cache type, task included,
            // uses "task/".
            remoteDir = FileUtils.CacheType.TIMELINE == source ? "momentfile/" : "task/";
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            LogHelper.appendAndLog(new StringBuilder("down file path:"), localPath, "SearchResultAdapter");
            S3FileUtils.downloadFile(task.getFileId(), remoteDir, new TransferCallback(this), 0, localPath, null);
            return null;
        }

        /**
         * Posts to the main looper so that downloadingFiles is changed and the callback, usually
         * notifyDataSetChanged, runs on the UI thread. The result argument is not read.
         */
        public final void refresh(Object result) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // The id is dropped whether or not the download succeeded, so a failed file is
                // tried again on a later bind. The callback runs only when the file arrived.
                SearchResultAdapter.this.downloadingFiles.remove(task.getFileId());
                if (isDownloading && callback != null) {
                    callback.onDownloaded(localPath);
                }
            });
        }
    }

    /**
     * The search type and keyword are stored before setList causes rows to bind, and the expanded
     * positions are computed from the same list that toItems wraps, so the indices line up.
     */
    public final void setSearchResult(SearchResultType type, String key, ContactResults count, List<SearchResult> items) {
        this.searchType = type;
        this.keyword = key;
        this.updateExpandedPositions(count, items);
        this.setList(toItems(items));
    }

    /**
     * With highlighting, the view is cleared and TextHighlighter is given a callback that sets
     * text highlighted against the current keyword. Without it, the content is set as is. The view
     * is made visible in both cases.
     */
    public final void bindText(ViewHolder holder, String content, boolean isHighlight) {
        TextView textView = holder.contentTv;
        if (isHighlight) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("");
            TextHighlighter.highlight(textView, content, this.keyword, new TextHighlighter.HighlightCallback() {
                @Override
                public final void apply(TextView textView, String text) {
                    textView.setText(SearchHighlighter.buildHighlightedText(SearchResultAdapter.this.keyword, text));
                }
            });
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }

    }

    /**
     * Outside ALL searches the divider is always hidden. In ALL searches it shows after the last
     * row and wherever the next row's type differs; for example, contact, contact, message shows
     * it only under the second contact.
     */
    public final void bindDividerVisibility(ViewHolder holder, SearchResult item, int position) {
        if (SearchResultType.ALL != this.searchType) {
            holder.divider.setVisibility(View.GONE);
        } else if (position < this.getData().size() - 1) {
            // The next row's broadcast contact is rewritten to CONSULT just as convert does, so
            // the comparison gives the same result whether or not that row has been bound yet.
            SearchResult nextItem = ((ResultItem) this.getItem(position + 1)).result;
            if (nextItem.type == SearchResultType.CONTACT && nextItem.data instanceof Buddy && ((Buddy) nextItem.data).isBroadcast()) {
                nextItem.type = SearchResultType.CONSULT;
            }

            holder.divider.setVisibility(nextItem.type != item.type ? View.VISIBLE : View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With shiftStyle the view is made visible, cleared, and highlighted through a
     * ChatHighlightCallback for this adapter. Without it, the text is set directly and visibility
     * is left unchanged.
     */
    public final void bindHighlightedText(TextView textView, String s, boolean shiftStyle) {
        if (shiftStyle) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("");
            TextHighlighter.highlight(textView, s, this.keyword, new ChatHighlightCallback(this));
        } else {
            textView.setText(s);
        }

    }

    /**
     * In ALL searches the header shows on the first row and on every row whose type differs from
     * the previous row's. Ordinal 1 and unknown ordinals get an empty title.
     */
    public final void bindTypeHeader(ViewHolder holder, SearchResult item, int position) {
        if (SearchResultType.ALL != this.searchType) {
            holder.typeTv.setVisibility(View.GONE);
        } else {
            boolean visible = true;
            if (position != 0) {
                SearchResult curItem = ((ResultItem) this.getItem(position - 1)).result;
                visible = curItem.type != item.type;
            }

            if (visible) {
                holder.typeTv.setVisibility(View.VISIBLE);
                String title;
                switch (item.type.ordinal()) {
                    case 0:
                        title = this.context.getString(R.string.search_type_favorite);
                        break;
                    case 2:
                        title = this.context.getString(R.string.search_type_contact);
                        break;
                    case 3:
                        title = this.context.getString(R.string.search_type_message);
                        break;
                    case 4:
                        title = this.context.getString(R.string.search_type_timeline);
                        break;
                    case 5:
                        title = this.context.getString(R.string.search_type_task);
                        break;
                    case 6:
                        title = this.context.getString(R.string.new_task_close_task);
                        break;
                    case 7:
                        title = this.context.getString(R.string.task_file_expired_title);
                        break;
                    case 8:
                        title = this.context.getString(R.string.title_consult_desk_tab);
                        break;
                    case 1:
                    default:
                        title = "";
                }

                holder.typeTv.setText(title);
                // The header's click listener is cleared so it stays inert.
                holder.typeTv.setOnClickListener(null);
            } else {
                holder.typeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the button only at positions recorded in expandedPositions. The click listener is set
     * again on every bind, so a recycled holder reports the type of the item it now shows.
     */
    public final void bindMoreButton(ViewHolder holder, final SearchResult item, int position) {
        if (SearchResultType.ALL != this.searchType) {
            holder.viewMoreTv.setVisibility(View.GONE);
        } else {
            holder.viewMoreTv.setVisibility(this.expandedPositions.contains(position) ? View.VISIBLE : View.GONE);
            holder.viewMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SearchResultAdapter.this.listener != null) {
                        SearchResultAdapter.this.listener.onViewMoreClick(item.type);
                    }

                }
            });
        }
    }

    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
