/*
 * Kotlin one-argument callback bound to a ChattingActivity, whose variant number picks one of five
 * reactions to observed data: applying a buddy detail, clearing a forward draft, showing a sender
 * name, updating a message's content by its local key, and setting the call or push-to-talk banner
 * for a contact. Each branch works directly on the activity's fields and bindings and returns
 * Unit. Bindings and the adapter are late-initialized, so reading them before the activity sets
 * them throws Kotlin's uninitialized-property exception.
 */
package unnamed;

import kotlin.Triple;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Iterator;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.BuddyDetail;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class ChattingActivityFunction extends Lambda implements Function1 {
    /**
     * Values 0 to 3 choose the first four branches; every other value takes the contact banner
     * branch.
     */
    public final int variant;
    public final ChattingActivity activity;

    public ChattingActivityFunction(ChattingActivity chattingActivity, int i) {
        super(1);
        this.variant = i;
        this.activity = chattingActivity;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        // Returned by every branch; the callback's only effects are on the activity.
        Unit it = Unit.INSTANCE;
        int i = this.variant;
        ChattingActivity chattingActivity = this.activity;
        switch (i) {
            case 0:
                Pair2 pair = (Pair2) obj;
                // The flag and the detail act independently: a true flag with a null detail only
                // triggers the message refresh, and a false flag with a detail only applies the
                // detail.
                boolean booleanValue = ((Boolean) pair.first).booleanValue();
                BuddyDetail buddyDetail = (BuddyDetail) pair.second;
                if (booleanValue) {
                    chattingActivity.refreshMessagesOrDefer(true);
                }
                if (buddyDetail != null) {
                    chattingActivity.refreshFilterBar();
                    // A null message list skips the loop, but the filter bar refresh and the UI
                    // post still happen.
                    List<ChatItem> list = chattingActivity.getChatViewModel().messageList;
                    if (list != null) {
                        // Every loaded message gets the same BuddyDetail instance, assigned before
                        // postOnUiThread so the posted work runs after the messages carry it.
                        for (ChatItem chatItem : list) {
                            chatItem.message.buddyDetail = buddyDetail;
                        }
                    }
                    chattingActivity.postOnUiThread(true, null);
                }
                return it;
            case 1:
                // Delegates to the activity's static helper; the argument is ignored.
                ChattingActivity.clearForwardDraft(chattingActivity);
                return it;

            case 2:
                Buddy buddy2 = (Buddy) obj;
                ChatHeaderBinding headerBinding = chattingActivity.chatBinding;
                // Without a header binding nothing is shown; a null buddy shows the deleted-sender
                // text instead of a nickname.
                TextView textView = headerBinding != null ? headerBinding.senderName : null;
                if (textView != null) {
                    textView.setText(buddy2 != null ? buddy2.nickname : chattingActivity.getString(R.string.message_sender_deleted));
                }
                return it;

            case 3:
                Triple triple = (Triple) obj;
                // Triple of the message's local unique key, the new message data, and the
                // send-button state.
                String localUniqueKey = (String) triple.getFirst();
                ChatMessage3 chatMessage3 = (ChatMessage3) triple.getSecond();
                boolean booleanValue2 = ((Boolean) triple.getThird()).booleanValue();
                InputBoardManager inputBoardManager = chattingActivity.inputManager;
                if (inputBoardManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
                    throw null;
                }
                // The send button is updated first, whether or not a matching message is found
                // below.
                inputBoardManager.updateSendButton(booleanValue2);
                BaseQuickAdapter baseQuickAdapter = chattingActivity.mAdapter;
                if (baseQuickAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // Search from the newest item for the message with the same local key.
                Iterator it2 = CollectionsKt.reversed(CollectionsKt.withIndex((Iterable) baseQuickAdapter.getData())).iterator();
                int index;
                ChatItem matched;
                // The loop ends with index -1 and matched null only when the iterator runs out;
                // header items never match. When several items share a key, the one with the
                // highest index is the one updated.
                while (true) {
                    if (!it2.hasNext()) {
                        matched = null;
                        index = -1;
                        break;
                    }
                    IndexedValue indexed = (IndexedValue) it2.next();
                    index = indexed.getIndex();
                    matched = (ChatItem) indexed.getValue();
                    if (!matched.isHeader() && Intrinsics.areEqual(matched.message.localUniqueKey, localUniqueKey)) {
                        break;
                    }
                }
                // No item with that key: a new ChatItem goes to updateChatItem and the scroll
                // check below is skipped.
                if (index == -1) {
                    ChattingActivity.updateChatItem(chattingActivity, new ChatItem(chatMessage3), false);
                    return it;
                }
                ChatMessage3 chatMessage34 = matched != null ? matched.message : null;
                if (chatMessage34 != null) {
                    // The existing message object is changed in place, so the adapter's item
                    // carries the new text without being replaced.
                    chatMessage34.content = chatMessage3.content;
                }
                // Passed as the RecyclerView change payload, so the item is notified with the new
                // content rather than as a plain full change.
                Bundle bundle = new Bundle();
                bundle.putString("diff_content", chatMessage3.content);
                BaseQuickAdapter baseQuickAdapter2 = chattingActivity.mAdapter;
                if (baseQuickAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                baseQuickAdapter2.notifyItemChanged(index, bundle);
                ClickableBinding clickableBinding = chattingActivity.binding;
                if (clickableBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                RecyclerView messageRv = clickableBinding.avatarBinding.messageRv;
                Intrinsics.checkNotNullExpressionValue(messageRv, "messageRv");
                // Extent plus offset reaching the range means the bottom of the list is showing.
                // Example: extent 800, offset 1200, range 2000 gives 2000 >= 2000, so
                // scrollToMessage runs; with offset 900 the sum is 1700 and the scroll position is
                // kept.
                int computeVerticalScrollExtent = messageRv.computeVerticalScrollExtent() + messageRv.computeVerticalScrollOffset();
                int computeVerticalScrollRange = messageRv.computeVerticalScrollRange();
                if (computeVerticalScrollExtent >= computeVerticalScrollRange) {
                    chattingActivity.scrollToMessage(1, -1, true);
                }
                return it;
            default:
                IContact it4 = (IContact) obj;
                // The input board is refreshed for every contact, non-group contacts and disbanded
                // groups included, before any banner logic.
                ChattingActivity.refreshInputBoard(chattingActivity);
                // For those contacts the banner is left as it was.
                if (!(it4 instanceof GroupChatRoom) || ((GroupChatRoom) it4).isDisbanded) {
                    return it;
                }
                // Ongoing group call: the panel is shown, and its look depends on the video-call
                // member list as the three branches below choose.
                if (((GroupChatRoom) it4).hasOngoingCall()) {
                    ClickableBinding clickableBinding2 = chattingActivity.binding;
                    if (clickableBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    clickableBinding2.leftPanel.setVisibility(View.VISIBLE);
                    List list2 = chattingActivity.getChatViewModel().videoCallMemberIds;
                    // Null or empty member list: green background, white voice icon, white text
                    // and the group call tip.
                    if (list2 == null || list2.isEmpty()) {
                        ClickableBinding clickableBinding3 = chattingActivity.binding;
                        if (clickableBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding3.leftPanel.setBackgroundResource(R.color.other_recorder_green);
                        ClickableBinding clickableBinding4 = chattingActivity.binding;
                        if (clickableBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding4.imageView.setImageResource(R.drawable.icon_24_voice_white);
                        ClickableBinding clickableBinding5 = chattingActivity.binding;
                        if (clickableBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding5.titleView.setTextColor(chattingActivity.getResources().getColor(R.color.white));
                        ClickableBinding clickableBinding6 = chattingActivity.binding;
                        if (clickableBinding6 != null) {
                            clickableBinding6.titleView.setText(R.string.group_call_tip);
                            return it;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    } else if (list2.contains(chattingActivity.currentUserId)) {
                        ClickableBinding clickableBinding7 = chattingActivity.binding;
                        if (clickableBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding7.leftPanel.setBackgroundResource(R.color.other_recorder_green);
                        ClickableBinding clickableBinding8 = chattingActivity.binding;
                        if (clickableBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding8.imageView.setImageResource(R.drawable.icon_24_video_white);
                        ClickableBinding clickableBinding9 = chattingActivity.binding;
                        if (clickableBinding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding9.titleView.setTextColor(chattingActivity.getResources().getColor(R.color.white));
                        ClickableBinding clickableBinding10 = chattingActivity.binding;
                        if (clickableBinding10 != null) {
                            clickableBinding10.titleView.setText(R.string.group_vcall_tip_enter);
                            return it;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    } else {
                        ClickableBinding clickableBinding11 = chattingActivity.binding;
                        if (clickableBinding11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding11.leftPanel.setBackgroundResource(R.color.white);
                        ClickableBinding clickableBinding12 = chattingActivity.binding;
                        if (clickableBinding12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding12.imageView.setImageResource(R.drawable.icon_24_video_green);
                        ClickableBinding clickableBinding13 = chattingActivity.binding;
                        if (clickableBinding13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        clickableBinding13.titleView.setTextColor(chattingActivity.getResources().getColor(R.color._2ed_gray));
                        ClickableBinding clickableBinding14 = chattingActivity.binding;
                        if (clickableBinding14 != null) {
                            clickableBinding14.titleView.setText(R.string.group_vcall_tip_denied_while_ohters_vcall);
                            return it;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                } else if (!chattingActivity.getChatViewModel().isPttOngoing() || !chattingActivity.hasPendingSync) {
                    ClickableBinding clickableBinding15 = chattingActivity.binding;
                    if (clickableBinding15 != null) {
                        clickableBinding15.leftPanel.setVisibility(View.GONE);
                        return it;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                } else {
                    ClickableBinding clickableBinding16 = chattingActivity.binding;
                    if (clickableBinding16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    // This branch sets icon and text but not background or text colour, so those
                    // keep whatever the previous state left.
                    clickableBinding16.leftPanel.setVisibility(View.VISIBLE);
                    ClickableBinding clickableBinding17 = chattingActivity.binding;
                    if (clickableBinding17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    clickableBinding17.imageView.setImageResource(R.drawable.icon_navbar_ptt_white);
                    ClickableBinding clickableBinding18 = chattingActivity.binding;
                    if (clickableBinding18 != null) {
                        clickableBinding18.titleView.setText(chattingActivity.getString(R.string.ptt_on_going_status_bar));
                        return it;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
        }
    }
}
