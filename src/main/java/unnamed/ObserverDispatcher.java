package unnamed;

import androidx.core.util.Pair;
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

/**
 * One consumer covers several screens. The variant picks how obj and receiver are cast, so both
 * must match that variant or the cast throws.
 */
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
            case 0:
                IdLabelPair idLabelPair = (IdLabelPair) obj;
                androidx.biometric.d fragment = (androidx.biometric.d) this.receiver;
                fragment.getClass();
                // A null error is ignored.
                if (idLabelPair != null) {
                    int errorCode = idLabelPair.code;
                    // Any code outside this list is handled as code 8.
                    if (!(errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 4 || errorCode == 5 || errorCode == 7 || errorCode == 8 || errorCode == 9 || errorCode == 10 || errorCode == 11 || errorCode == 12 || errorCode == 13 || errorCode == 14 || errorCode == 15)) {
                        errorCode = 8;
                    }
                    Context context = fragment.getContext();
                    // Below API 29, codes 7 and 9 launch the credential flow through r(). This
                    // needs a context, a secure keyguard and a true result from c.b; otherwise the
                    // error is reported.
                    if (Build.VERSION.SDK_INT >= 29 || !(errorCode == 7 || errorCode == 9)) {
                        launchCredential = 0;
                    } else if (context != null) {
                        KeyguardManager keyguardManager = KeyguardHelper.getKeyguardManager(context);
                        if (!(keyguardManager != null ? KeyguardHelper.isDeviceSecure(keyguardManager) : false) || !androidx.biometric.c.b(fragment.b_4.h())) {
                            launchCredential = 0;
                        }
                    } else {
                        launchCredential = 0;
                    }
                    if (launchCredential != 0) {
                        fragment.r();
                    } else {
                        if (fragment.p()) {
                            CharSequence charSequence = idLabelPair.label;
                            if (charSequence == null) {
                                charSequence = AlphaMath.getErrorMessage(fragment.getContext(), errorCode);
                            }
                            // For code 5, t() is called only when b_4.l is 0 or 3, and the dialog
                            // is always dismissed.
                            if (errorCode == 5) {
                                int canceledFrom = fragment.b_4.l;
                                if (canceledFrom == 0 || canceledFrom == 3) {
                                    fragment.t(errorCode, charSequence);
                                }
                                fragment.dismiss();
                            } else {
                                // Once b_4.x is set further down, later errors go straight to s()
                                // and skip the delayed path.
                                if (fragment.b_4.x) {
                                    fragment.s(errorCode, charSequence);
                                } else {
                                    fragment.v(charSequence);
                                    Handler handler = fragment.f;
                                    BiometricErrorTask errorTask = new BiometricErrorTask(errorCode, 0, fragment, charSequence);
                                    Context fragmentContext = fragment.getContext();
                                    if (fragmentContext == null) {
                                        // The delay is 2000 ms unless the device is on API 28 and
                                        // its model name starts with a listed prefix. In that case
                                        // the task runs immediately.
                                        delay = 2000;
                                    } else {
                                        String model = Build.MODEL;
                                        // Some devices on API 28 hide the fingerprint dialog without a delay
                                        boolean hideInstantly = false;
                                        if (Build.VERSION.SDK_INT == 28 && model != null) {
                                            for (String prefix : fragmentContext.getResources().getStringArray(ArrayResources.hide_fingerprint_instantly_prefixes)) {
                                                if (model.startsWith(prefix)) {
                                                    hideInstantly = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!hideInstantly) {
                                            delay = 2000;
                                        }
                                    }
                                    handler.postDelayed(errorTask, (long) delay);
                                }
                                fragment.b_4.x = true;
                            }
                        } else {
                            CharSequence charSequence2 = idLabelPair.label;
                            if (charSequence2 == null) {
                                // The fallback text appends the code, for example the default
                                // message followed by " 8".
                                charSequence2 = fragment.getString(R.string.default_error_msg) + " " + errorCode;
                            }
                            fragment.s(errorCode, charSequence2);
                        }
                    }
                    // This runs for every non-null error, whichever branch handled it.
                    fragment.b_4.j(null);
                    return;
                }
                return;
            case 1:
                ValuePair pair = (ValuePair) obj;
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                ChattingActivity chattingActivity = (ChattingActivity) this.receiver;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                List list = (List) pair.first;
                long longValue = ((Number) pair.second).longValue();
                // A null list leaves the adapter's items unchanged; only the selection below is
                // applied.
                if (list != null) {
                    MessageDetailAdapter messageDetailAdapter = chattingActivity.mAdapter;
                    if (messageDetailAdapter == null) {
                        // This call throws, so the following throw null never runs.
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    messageDetailAdapter.updateMessages(list);
                }
                MessageDetailAdapter messageDetailAdapter2 = chattingActivity.mAdapter;
                if (messageDetailAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                Set selectedIds = messageDetailAdapter2.selectedIds;
                ValuePair selection;
                // Selection is refused only for a new id while exactly 20 are already selected.
                // The limit toast below shows the same 20.
                if (selectedIds.contains(longValue) || selectedIds.size() != 20) {
                    // Position counts separators too, so it matches the adapter position. It ends
                    // as -1 when no message has the id.
                    Iterator<MessageListEntry> iterator = messageDetailAdapter2.items.iterator();
                    int position = 0;
                    ChatMessage3 found;
                    while (true) {
                        if (!iterator.hasNext()) {
                            found = null;
                            position = -1;
                            break;
                        }
                        int nextPosition = position + 1;
                        MessageListEntry entry = iterator.next();
                        if (!entry.isSeparator()) {
                            found = entry.message;
                            if (found.id == longValue) {
                                break;
                            }
                        }
                        position = nextPosition;
                    }
                    // The bundle payload lets the item rebind partially instead of fully.
                    if (found != null && !selectedIds.contains(longValue)) {
                        selectedIds.add(longValue);
                        messageDetailAdapter2.selectedMessages.add(found);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("diff_multi_select", true);
                        messageDetailAdapter2.notifyItemChanged(position, bundle);
                    }
                    // This is TRUE even when the id was not found; position is then -1 and no
                    // scroll happens.
                    selection = new ValuePair<>(Boolean.TRUE, position);
                } else {
                    selection = new ValuePair<>(Boolean.FALSE, -1);
                }
                if ((Boolean) selection.first) {
                    ChatPanelBinding chatPanelBinding = chattingActivity.mChatPanelBinding;
                    if (chatPanelBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mChatPanelBinding");
                        throw null;
                    }
                    chatPanelBinding.selectButton.setSelected(true);
                    // When a new list arrived, the follow-up runs 100 ms later through
                    // ChattingActivityTask; otherwise the list scrolls straight to the found
                    // position.
                    if (list != null) {
                        Handler chatHandler = chattingActivity.mHandler;
                        if (chatHandler != null) {
                            chatHandler.postDelayed(new ChattingActivityTask(chattingActivity, 0), 100);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mHandler");
                            throw null;
                        }
                    } else {
                        Number selectedPosition = (Number) selection.second;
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
                    ToastUtils.showIconToast(chattingActivity, R.drawable.icon_28_warning, chattingActivity.getString(R.string.msg_multi_select_limit, 20), false);
                    return;
                }
            case 2:
                Pair result = (Pair) obj;
                ForwardMessageActivity forwardActivity = (ForwardMessageActivity) this.receiver;
                forwardActivity.mWarningDialog.dismissLoading();
                // Toasts appear only when result.first is non-null. A warning and a failure toast
                // can both show.
                if (result.first != null) {
                    Pair messages = forwardActivity.forwardHelper.collectErrorMessages(result);
                    Object warning = messages.first;
                    if (warning != null) {
                        ToastUtils.showIconToast(forwardActivity, R.drawable.icon_28_warning, (String) warning, false);
                    }
                    Object failure = messages.second;
                    if (failure != null) {
                        ToastUtils.showIconToast(forwardActivity, R.drawable.icon_28_fail, (String) failure, false);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // The Boolean value is ignored; this path always reports failure.
                Boolean bool = (Boolean) obj;
                FrequentContactsActivity contactsActivity = (FrequentContactsActivity) this.receiver;
                contactsActivity.loadingDialog.dismissLoading();
                ToastUtils.showToast(contactsActivity, R.string.operation_failed);
                return;
            default:
                Boolean bool2 = (Boolean) obj;
                int noneMode = MessageHistoryActivity.NONE_MODE;
                MessageHistoryActivity historyActivity = (MessageHistoryActivity) this.receiver;
                historyActivity.getClass();
                // True shows the loading dialog and false hides it. A null Boolean throws when
                // unboxed.
                if (bool2.booleanValue()) {
                    historyActivity.loadingDialog.showLoading();
                    return;
                } else {
                    historyActivity.loadingDialog.dismissLoading();
                    return;
                }
        }
    }
}
