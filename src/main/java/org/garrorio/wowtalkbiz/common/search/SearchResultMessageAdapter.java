/*
 * Binds chat-message search results into rows that show sender name, avatar, send time and matched
 * text. When a row has no sender detail, convert queues a ContactLoadTask on a background pool.
 * requestedKeys and retryCounts cap how many requests each contact gets. The message body is
 * chosen by recall state and message type. Depending on highlightEnabled, it is then either
 * ellipsized around the keyword or styled from the textResolver markup.
 */
package org.garrorio.wowtalkbiz.common.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ExtBuddy;
import org.garrorio.wowtalkbiz.R;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.AttachStateListener;
import unnamed.ChannelRegistry;
import unnamed.ChatMessage3;
import unnamed.CallbackRouter2;
import unnamed.ContactLoadTask;
import unnamed.DateTimeUtils;
import unnamed.MessageDisplayHelper;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.ItemFactory;
import unnamed.Logger2;
import unnamed.MultiTypeDispatcher;
import unnamed.SearchHighlighter;
import androidx.collection.LongSparseArray;
import unnamed.ThreadPools;
import unnamed.ViewTextHelper;

public class SearchResultMessageAdapter extends BaseQuickAdapter implements ItemFactory {
    public final Context context;
    /**
     * The search term given to the ellipsizing helper when highlightEnabled is true. It is not
     * final, so it can be set after construction.
     */
    public String keyword;
    public final RequestManager imageLoader;
    /**
     * Chooses between two paths for the message text: keyword ellipsizing when true, textResolver
     * markup when false.
     */
    public final boolean highlightEnabled;
    /**
     * Markup for each message, keyed by ChatMessage3.uniqueKey. It is looked up only when
     * highlightEnabled is false, and a missing key gives null.
     */
    public final LongSparseArray<String> textResolver;
    /**
     * While a contact id is in this set, binding its rows queues no further load.
     */
    public final HashSet<String> requestedKeys = new HashSet<String>();
    /**
     * Counts load requests for each contact id. A request is made only while the new count stays
     * below 4, so each contact gets at most three.
     */
    public final HashMap<String, Integer> retryCounts = new HashMap<String, Integer>();

    public static class ViewHolder extends BaseViewHolder {
        public final ImageView avatarView;
        public final TextView contentView;
        public final TextView dateView;
        public final TextView nameView;
        public final TextView preFileView;
        public final TextView preRecallView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.name_tv);
            this.contentView = itemView.findViewById(R.id.content_tv);
            this.preRecallView = itemView.findViewById(R.id.pre_recall_tv);
            this.preFileView = itemView.findViewById(R.id.pre_file_tv);
            this.dateView = itemView.findViewById(R.id.date_tv);
            this.avatarView = itemView.findViewById(R.id.avatar_iv);
        }
    }

    public SearchResultMessageAdapter(Context context, RequestManager imageLoader, boolean showAccount, boolean highlightEnabled, List<ChatMessage3> resultList, LongSparseArray<String> textResolver) {
        super(R.layout.listitem_search_result_message, resultList);
        this.context = context;
        this.context.getApplicationContext();
        this.imageLoader = imageLoader;
        this.highlightEnabled = highlightEnabled;
        this.textResolver = textResolver;
    }

    @Override
    public final void convert(BaseViewHolder base, Object obj) {
        ViewHolder holder = (ViewHolder) base;
        ChatMessage3 item = (ChatMessage3) obj;
        holder.avatarView.setBackground(null);
        Context context = this.context;
        // An external sender without a buddy detail is named as its avatar below is chosen.
        String title = item.buddyDetail == null && item.extBuddy != null ? item.extBuddy.getName() : MessageDisplayHelper.getSenderName(context, item);
        holder.nameView.setText(title);
        Buddy buddy = item.buddyDetail;
        int requestCount;
        if (buddy != null) {
            buddy.displayed = true;
        } else {
            String contactId = item.contactId;
            // Worked example for one contact id. The first bind records count 1 and queues a load.
            // If the id later leaves requestedKeys, later binds raise the count to 2 and then 3,
            // each queuing a load. A fourth attempt reaches 4 and queues nothing.
            if (!this.requestedKeys.contains(contactId)) {
                if (!this.retryCounts.containsKey(contactId)) {
                    this.retryCounts.put(contactId, Integer.valueOf(1));
                    this.requestedKeys.add(contactId);
                    // The load runs on ThreadPools.defaultExecutor, so convert returns without
                    // waiting for it.
                    ThreadPools.defaultExecutor.execute(new ContactLoadTask(this, contactId, 2, false));
                } else {
                    // retryCounts holds this key and only ever stores non-null values, so the
                    // unboxing here is safe from null.
                    requestCount = this.retryCounts.get(contactId).intValue();
                    requestCount++;
                    if (requestCount < 4) {
                        this.retryCounts.put(contactId, Integer.valueOf(requestCount));
                        this.requestedKeys.add(contactId);
                        ThreadPools.defaultExecutor.execute(new ContactLoadTask(this, contactId, 2, false));
                    }
                }
            }
        }
        RequestManager loader = this.imageLoader;
        ImageView avatarView = holder.avatarView;
        // Avatar choice runs in this order: official-account icon, visible buddy avatar, default
        // icon for a hidden buddy, external contact avatar, and finally the default icon when
        // neither detail exists.
        if (buddy != null) {
            if (buddy.isOfficialAccount()) {
                GlideImageLoader.loadEmployeeServicesIcon(loader, avatarView, item.contactId);
            } else {
                if (buddy.isVisibleTo(context, false)) {
                    GlideImageLoader.loadBuddyAvatar(loader, avatarView, buddy);
                } else {
                    GlideImageLoader.loadBuddyAvatarWithDefault(loader, avatarView, true, null, R.drawable.icon_48_default);
                }
            }
        } else {
            ExtBuddy extBuddy = item.extBuddy;
            if (extBuddy != null) {
                GlideImageLoader.loadExternalContactAvatar(loader, avatarView, extBuddy);
            } else {
                GlideImageLoader.loadBuddyAvatarWithDefault(loader, avatarView, true, null, R.drawable.icon_48_default);
            }
        }
        String dateStr = DateTimeUtils.formatChatTime(item.sentDate);
        holder.dateView.setText(dateStr);
        TextView recallView;
        String text;
        // This branch takes recalled messages that are outgoing, or that are neither text ("0")
        // nor file ("u"); these rows show only the recall notice. Recalled incoming text or file
        // messages go to the next branch instead. They still show their content, with the recall
        // marker visible.
        if (item.recallDate > 0 && (!item.isIncoming() || !("0".equals(item.messageType) || "u".equals(item.messageType)))) {
            recallView = holder.preRecallView;
            View fileView = holder.preFileView;
            TextView contentView = holder.contentView;
            // Both marker views are hidden so that only the recall text shows.
            recallView.setVisibility(View.GONE);
            fileView.setVisibility(View.GONE);
            contentView.setText(this.context.getString(R.string.message_recall_sms));
        } else if (item.recallDate > 0) {
            // Shows the recall marker. The file marker is turned on below only for file messages.
            holder.preRecallView.setVisibility(View.VISIBLE);
            holder.preFileView.setVisibility(View.GONE);
            if (item.messageType.equals("0")) {
                text = item.content;
            } else if ("u".equals(item.messageType)) {
                text = item.getFileName();
                holder.preFileView.setVisibility(View.VISIBLE);
            } else {
                Logger2.warn("SearchResultMessageAdapter", "#setContent, exception msg is searched, msgType is " + item.messageType);
                context = this.context;
                text = context.getString(R.string.msg_type_upsupport_version);
            }
            // With highlighting on, the view is cleared and the text goes to ViewTextHelper
            // together with the keyword. The return skips the markup path that follows.
            if (this.highlightEnabled) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText("");
                ViewTextHelper.ellipsizeOnAttach(holder.contentView, text, this.keyword, new CallbackRouter2(this, 20));
                return;
            }
            // On the markup path, a null text becomes empty because a SpannableStringBuilder
            // cannot be built from null.
            holder.contentView.setText("");
            long version = item.uniqueKey;
            String resolvedMarkup = this.textResolver.get(version, null);
            if (text == null) {
                text = "";
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            // resolvedMarkup is null when textResolver has no entry for this message's uniqueKey.
            SearchHighlighter.highlightEmTags(resolvedMarkup, spannable, true, R.color.blue);
            MultiTypeDispatcher dispatcher = new MultiTypeDispatcher(17);
            // contentView stays empty at this point. The styled spannable is handed to an
            // AttachStateListener registered on the view.
            holder.contentView.addOnAttachStateChangeListener(new AttachStateListener(holder.contentView, spannable, dispatcher));
        } else {
            // Messages that were never recalled hide both markers, then choose their text by type
            // in the same way as the recall branch.
            holder.preRecallView.setVisibility(View.GONE);
            holder.preFileView.setVisibility(View.GONE);
            // messageType is dereferenced directly here, so it must not be null on this path.
            if (item.messageType.equals("0")) {
                text = item.content;
            } else if ("u".equals(item.messageType)) {
                text = item.getFileName();
                holder.preFileView.setVisibility(View.VISIBLE);
            } else {
                // Any type other than text or file logs a warning and shows the
                // unsupported-version string.
                Logger2.warn("SearchResultMessageAdapter", "#setContent, exception msg is searched, msgType is " + item.messageType);
                context = this.context;
                text = context.getString(R.string.msg_type_upsupport_version);
            }
            // These are the same two highlight paths as in the recall branch, without a return
            // because nothing follows.
            if (this.highlightEnabled) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText("");
                ViewTextHelper.ellipsizeOnAttach(holder.contentView, text, this.keyword, new CallbackRouter2(this, 20));
            } else {
                holder.contentView.setText("");
                long version2 = item.uniqueKey;
                String resolvedMarkup2 = this.textResolver.get(version2, null);
                if (text == null) {
                    text = "";
                }
                SpannableStringBuilder spannable2 = new SpannableStringBuilder(text);
                SearchHighlighter.highlightEmTags(resolvedMarkup2, spannable2, true, R.color.blue);
                MultiTypeDispatcher dispatcher2 = new MultiTypeDispatcher(17);
                holder.contentView.addOnAttachStateChangeListener(new AttachStateListener(holder.contentView, spannable2, dispatcher2));
            }
        }
    }

    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter adapter) {
        // Supplies the load-more module for this adapter, built by ChannelRegistry.wrapAdapter.
        return ChannelRegistry.wrapAdapter(adapter);
    }

    public final void showFallbackMessage(String message) {
        android.widget.FrameLayout emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            // The empty layout must contain empty_tv, since setText is called on the result
            // without a null check.
            TextView emptyText = emptyLayout.findViewById(R.id.empty_tv);
            emptyText.setText(message);
        }
        this.o_2 = true;
        // Rebinds every row, which runs convert again and can queue more contact loads for ids not
        // in requestedKeys.
        notifyDataSetChanged();
    }
}
