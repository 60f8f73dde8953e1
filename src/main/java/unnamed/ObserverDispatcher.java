/*
 * A single ValueConsumer whose variant selects one of four callbacks. Each callback casts the
 * stored receiver to a specific activity and the value to its expected type, so a mismatched
 * pairing throws ClassCastException. Variant 1 handles a chat multi-select request and variant 2
 * reports forwarding results. Variant 3 reports a failed frequent-contacts operation, and any
 * other variant toggles the message-history loading indicator.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.FrequentContactsActivity;

public final class ObserverDispatcher implements ValueConsumer {
    public final int variant;
    public final Object receiver;

    public ObserverDispatcher(Object obj, int variant) {
        this.variant = variant;
        this.receiver = obj;
    }

    @Override // unnamed.ValueConsumer
    public final void accept(Object obj) {
        int delay = 0;
        int launchCredential = 1;
        switch (this.variant) {
            case 1:
                kotlin.Pair pair = (kotlin.Pair) obj;
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                ChattingActivity chattingActivity = (ChattingActivity) this.receiver;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                // The pair holds a possibly null message list and a number compared against each
                // message's uniqueKey.
                List list = (List) pair.getFirst();
                long longValue = ((Number) pair.getSecond()).longValue();
                // A non-null list is handed to the adapter before the search, while a null list
                // leaves the adapter's data as it is.
                if (list != null) {
                    MessageDetailAdapter messageDetailAdapter = chattingActivity.mAdapter;
                    if (messageDetailAdapter == null) {
                        // Mirrors a Kotlin uninitialized-property check: the activity throws if
                        // its adapter was never set.
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    messageDetailAdapter.submitMessages(list, null);
                }
                MessageDetailAdapter messageDetailAdapter2 = chattingActivity.mAdapter;
                if (messageDetailAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                Set selectedIds = messageDetailAdapter2.getExpandedMessageKeys();
                kotlin.Pair selection;
                // Only a set of exactly 20 keys that lacks this key is refused. With 20 keys and a
                // new one, the limit toast shows, while with 19 keys the search runs.
                if (selectedIds.contains(longValue) || selectedIds.size() != 20) {
                    // Separators are counted but never matched, so position is the adapter index.
                    // For [separator, key 7, key 42] and key 42, the search stops at position 2.
                    // With no match, it yields null and -1.
                    Iterator<ChatItem> iterator = messageDetailAdapter2.getData().iterator();
                    int position = 0;
                    ChatMessage3 found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            position = -1;
                            break;
                        }
                        int nextPosition = position + 1;
                        ChatItem entry = iterator.next();
                        if (!entry.isSeparator()) {
                            found = entry.message;
                            if (found.uniqueKey == longValue) {
                                break;
                            }
                        }
                        position = nextPosition;
                    }
                    // An already selected message is not added twice. A new one is recorded in
                    // both the key set and the pending items, then rebound with the
                    // diff_multi_select payload.
                    if (found != null && !selectedIds.contains(longValue)) {
                        selectedIds.add(longValue);
                        messageDetailAdapter2.getPendingItems().add(found);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("diff_multi_select", true);
                        messageDetailAdapter2.notifyItemChanged(position, bundle);
                    }
                    // The result is TRUE even when nothing was found (position -1) or the key was
                    // already selected.
                    selection = new kotlin.Pair<>(Boolean.TRUE, position);
                } else {
                    selection = new kotlin.Pair<>(Boolean.FALSE, -1);
                }
                if ((Boolean) selection.getFirst()) {
                    ChatPanelBinding chatPanelBinding = chattingActivity.mChatPanelBinding;
                    if (chatPanelBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mChatPanelBinding");
                        throw null;
                    }
                    chatPanelBinding.shareIV.setSelected(true);
                    // With a supplied list, a ChattingRunnable is posted after 100 ms instead of
                    // scrolling. Otherwise the list scrolls to the found position, unless it is
                    // -1.
                    if (list != null) {
                        Handler chatHandler = chattingActivity.mHandler;
                        if (chatHandler != null) {
                            chatHandler.postDelayed(new ChattingRunnable(chattingActivity, 0), 100);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mHandler");
                            throw null;
                        }
                    } else {
                        Number selectedPosition = (Number) selection.getSecond();
                        if (selectedPosition.intValue() != -1) {
                            ChatPanelBinding chatPanelBinding2 = chattingActivity.mChatPanelBinding;
                            if (chatPanelBinding2 != null) {
                                chatPanelBinding2.messageRv.scrollToPosition(selectedPosition.intValue());
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mChatPanelBinding");
                                throw null;
                            }
                        } else {
                            return;
                        }
                    }
                } else {
                    // The limit value 20 is also passed as the message's format argument.
                    ToastUtils.showIconToast(chattingActivity, R.drawable.icon_28_warning, chattingActivity.getString(R.string.msg_multi_select_limit, 20), false);
                    return;
                }
            case 2:
                kotlin.Pair result = (kotlin.Pair) obj;
                ForwardMessageActivity forwardActivity = (ForwardMessageActivity) this.receiver;
                // Loading is dismissed whatever the result, before any toast is shown.
                forwardActivity.mWarningDialog.dismissLoading();
                if (result.getFirst() != null) {
                    // A non-null first element is turned into a pair of optional warning and
                    // failure texts. Each one present gets its own toast, the warning first.
                    kotlin.Pair messages = forwardActivity.mContactVM.toResultMessages(result);
                    Object warning = messages.getFirst();
                    if (warning != null) {
                        ToastUtils.showIconToast(forwardActivity, R.drawable.icon_28_warning, (String) warning, false);
                    }
                    Object failure = messages.getSecond();
                    if (failure != null) {
                        ToastUtils.showIconToast(forwardActivity, R.drawable.icon_28_fail, (String) failure, false);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // The Boolean value is ignored, so every call dismisses loading and shows
                // operation_failed.
                Boolean bool = (Boolean) obj;
                FrequentContactsActivity contactsActivity = (FrequentContactsActivity) this.receiver;
                contactsActivity.presenter.dismissLoading();
                ToastUtils.showToast(contactsActivity, R.string.operation_failed);
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                MessageHistoryActivity historyActivity = (MessageHistoryActivity) this.receiver;
                // Throws NullPointerException here if the receiver is null, before the Boolean is
                // read.
                historyActivity.getClass();
                // Unboxing throws for a null value; true shows the loading indicator and false
                // hides it.
                if (bool2.booleanValue()) {
                    historyActivity.scrollHelper.showLoading();
                    return;
                } else {
                    historyActivity.scrollHelper.dismissLoading();
                    return;
                }
        }
    }
}
