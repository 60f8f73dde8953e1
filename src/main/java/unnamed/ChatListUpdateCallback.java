/*
 * Runs as the list-change callback of the chat screen and restores its mention, footer and scroll
 * state from the adapter's current data. It first re-locates the pending mention message and
 * stores its adapter index in the activity's pendingCount. Next it resolves the jump target and
 * footer visibility, then picks a scroll position and scroll type, falling back to the newest
 * emoji reaction when no position was found. It hands that position and type to the activity and
 * restarts a pending delayed handler message. Reads of mAdapter, binding, chatApi and handler2
 * throw UninitializedPropertyAccessException when the activity has not set them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.EmojiReactNotification;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class ChatListUpdateCallback implements ListChangeCallback {

    /**
     * Index in data of the message that mentions the user, or -1 for none; only read while
     * activity.pendingCount is negative.
     */
    public final int position;
    /**
     * position and targetIndex index into this list, not into the adapter's data.
     */
    public final List data;
    public final Bundle bundleData;
    /**
     * Shared with the caller, not copied: it is set here only when no scroll position was found
     * and the newest reaction notification has reactionType 2; otherwise it keeps the caller's
     * value.
     */
    public final Ref.BooleanRef noNeedScroll;
    public final ChattingActivity activity;
    /**
     * Index in data of the message to jump to, or -1 when there is none.
     */
    public final int targetIndex;
    public final boolean hasMore, isSearch, forceRefresh;

    public ChatListUpdateCallback(ChattingActivity activity, int position, ArrayList data, Bundle bundleData, int targetIndex, Ref.BooleanRef noNeedScroll, boolean hasMore, boolean isSearch, boolean forceRefresh) {
        this.activity = activity;
        this.position = position;
        this.data = data;
        this.bundleData = bundleData;
        this.targetIndex = targetIndex;
        this.noNeedScroll = noNeedScroll;
        this.hasMore = hasMore;
        this.isSearch = isSearch;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onListsChanged(List list, List list2) {
        ChattingActivity.Companion companion = ChattingActivity.Companion;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(this.data, "$data");
        Intrinsics.checkNotNullParameter(this.bundleData, "$bundleData");
        Intrinsics.checkNotNullParameter(this.noNeedScroll, "$noNeedScroll");
        // A negative pendingCount means no mention position has been recorded yet. position seeds
        // it, and a known mention message then replaces it with that message's index in the
        // adapter. Example: position -1 and no earlier atMeMessage leave pendingCount at -1.
        if (this.activity.pendingCount < 0) {
            this.activity.pendingCount = this.position;
            if (this.position != -1) {
                this.activity.atMeMessage = ((ChatItem) this.data.get(this.position)).message;
            }
            ChatMessage3 atMeMessage = this.activity.atMeMessage;
            if (atMeMessage != null) {
                BaseQuickAdapter adapter = this.activity.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // indexOf depends on ChatItem's equals matching a new ChatItem built from the same
                // message, and it gives -1 when the message is not in the adapter.
                this.activity.pendingCount = adapter.getData().indexOf(new ChatItem(atMeMessage));
            }
            this.activity.atAll = this.bundleData.getBoolean("is_at_all_msg", false);
        } else {
            // Later calls only re-locate the stored mention message in the adapter's current data;
            // without one, pendingCount becomes -1.
            ChatMessage3 atMeMessage = this.activity.atMeMessage;
            int index;
            if (atMeMessage != null) {
                BaseQuickAdapter adapter = this.activity.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                index = adapter.getData().indexOf(new ChatItem(atMeMessage));
            } else {
                index = -1;
            }
            this.activity.pendingCount = index;
        }
        int atPosition;
        // An unloaded target is re-located in the adapter, while a loaded one uses targetIndex
        // directly. The footer is shown only for an unloaded target whose sender differs from
        // linkedText in a chat with sender extension; otherwise it is left unchanged. With no
        // target, it is hidden.
        if (this.targetIndex != -1) {
            ChatItem chatItem = (ChatItem) this.data.get(this.targetIndex);
            ChatMessage3 message = chatItem.message;
            Intrinsics.checkNotNullExpressionValue(message, "message");
            if (!chatItem.isLoaded()) {
                BaseQuickAdapter adapter = this.activity.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                atPosition = adapter.getData().indexOf(new ChatItem(message));
            } else {
                atPosition = this.targetIndex;
            }
            // One-to-one chats identify the sender by contactId, group chats by groupSender.
            String senderId = this.activity.getChatViewModel().isBuddyChat() ? message.contactId : message.groupSender;
            if (this.activity.getChatViewModel().hasSenderExt() && !chatItem.isLoaded() && !Intrinsics.areEqual(this.activity.getChatViewModel().linkedText, senderId)) {
                ClickableBinding clickableBinding = this.activity.binding;
                if (clickableBinding != null) {
                    clickableBinding.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
            }
        } else {
            ClickableBinding clickableBinding = this.activity.binding;
            if (clickableBinding != null) {
                clickableBinding.footerLayout.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            atPosition = this.targetIndex;
        }
        int scrollPosition;
        boolean jumpToTarget;
        // A recorded lastUpdateTime takes priority over the target unless searchMode is 3, and the
        // position found for it counts as a jump.
        if (this.activity.getChatViewModel().lastUpdateTime != -1L && this.activity.getChatViewModel().searchMode != 3) {
            ChattingViewModel chatViewModel = this.activity.getChatViewModel();
            BaseQuickAdapter adapter = this.activity.mAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            scrollPosition = chatViewModel.findMessageIndex(chatViewModel.lastUpdateTime, adapter.getData());
            jumpToTarget = true;
        } else {
            jumpToTarget = false;
            scrollPosition = atPosition;
        }
        // With no position to scroll to, the newest emoji reaction notification for this chat
        // decides. Only reactionType 2 is considered; other types leave noNeedScroll as the caller
        // set it.
        if (scrollPosition == -1) {
            ChatDatabase chatDatabase = this.activity.chatApi;
            if (chatDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDbHelper");
                throw null;
            }
            EmojiReactNotification latestEmojiReactNotification = chatDatabase.getEmojiReactNotification(this.activity.getChatViewModel().chatTargetId, this.activity.getChatViewModel().isGroupLike());
            if (latestEmojiReactNotification.reactionType == 2) {
                ChatDatabase chatDatabase2 = this.activity.chatApi;
                if (chatDatabase2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDbHelper");
                    throw null;
                }
                ChatMessage3 messageByMessageId = chatDatabase2.getMessageByMessageId(latestEmojiReactNotification.chatId);
                ChatItem chatItem2;
                if (atPosition > -1) {
                    BaseQuickAdapter adapter = this.activity.mAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    chatItem2 = (ChatItem) adapter.getData().get(atPosition);
                } else {
                    chatItem2 = null;
                }
                // Negative when the target's sentDate is before the reaction timestamp. Forced to
                // -1 when there is no target item, so the reacted message is then used whenever
                // the database has it.
                int compareTo;
                if (chatItem2 != null) {
                    Date reactDate = new Date(latestEmojiReactNotification.timestamp);
                    compareTo = new Date(chatItem2.message.sentDate).compareTo(reactDate);
                } else {
                    compareTo = -1;
                }
                // Scroll to the reacted message when it is newer than the current target
                if (messageByMessageId != null && compareTo < 0) {
                    long msgId = messageByMessageId.messageId;
                    BaseQuickAdapter adapter = this.activity.mAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    List list3 = adapter.getData();
                    Iterator it = list3.iterator();
                    // Linear search by messageId; if the reacted message is not among the
                    // adapter's items, the position falls back to 0.
                    while (true) {
                        if (it.hasNext()) {
                            ChatItem chatItem3 = (ChatItem) it.next();
                            if (chatItem3.message.messageId == msgId) {
                                scrollPosition = list3.indexOf(chatItem3);
                                break;
                            }
                        } else {
                            scrollPosition = 0;
                            break;
                        }
                    }
                    this.noNeedScroll.element = false;
                    jumpToTarget = true;
                } else {
                    this.noNeedScroll.element = true;
                }
            }
        }
        // When noNeedScroll is set, the type is 1 with more pages and 2 without. A jump gives 3.
        // Otherwise, with more pages it is 1 without a target and 3 with one; without more pages
        // it is 1 in search and 2 otherwise. Example: noNeedScroll false, jumpToTarget false,
        // hasMore true and targetIndex 4 give 3.
        int scrollType = this.noNeedScroll.element ? (this.hasMore ? 1 : 2) : jumpToTarget ? 3 : this.hasMore ? (this.targetIndex == -1 ? 1 : 3) : (this.isSearch ? 1 : 2);
        this.activity.scrollToMessage(scrollType, scrollPosition, true);
        this.activity.updateVisiblePositions(scrollType, this.forceRefresh);
        Handler handler = this.activity.handler2;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHandler");
            throw null;
        } else if (handler.hasMessages(8)) {
            Handler handler2 = this.activity.handler2;
            if (handler2 != null) {
                handler2.removeMessages(8);
                Handler handler3 = this.activity.handler2;
                if (handler3 != null) {
                    handler3.sendEmptyMessageDelayed(8, 200L);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mHandler");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mHandler");
                throw null;
            }
        }
    }
}
