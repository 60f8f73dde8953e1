/*
 * Observer-style consumer that routes each delivered value to one of several screens, chosen by
 * the int given at construction. The stored target is cast to the screen type that matches the
 * case, so type and target must be passed as a matching pair or a ClassCastException follows. Case
 * 0 appends a page of chat messages and updates the load-more state, the anchor and the timestamp.
 * Cases 1 and 2 toggle progress UI from a Boolean, and any other type turns a result pair into
 * toasts.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class CallbackDispatcher3 implements ValueConsumer {
    /**
     * Cases 0, 1 and 2 have their own branches, and every other value falls through to the
     * contact-selection branch.
     */
    public final int type;

    public final Object target;

    public CallbackDispatcher3(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // unnamed.ValueConsumer
    public final void accept(Object obj) {
        Object obj2 = this.target;
        switch (this.type) {
            case 0:
                MessagePage messagePage = (MessagePage) obj;
                ChattingActivity chattingActivity = (ChattingActivity) obj2;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                Intrinsics.checkNotNullParameter(messagePage, "<name for destructuring parameter 0>");
                List messages = messagePage.messages;
                chattingActivity.getChatViewModel();
                MessageDetailAdapter messageDetailAdapter = chattingActivity.mAdapter;
                // mAdapter is a late-initialized property, so reading it before the activity has
                // set it raises UninitializedPropertyAccessException naming the property.
                if (messageDetailAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // The pair is computed from the adapter's current anchorId before the new messages
                // are appended; it is checked further down.
                Pair2 anchor = ChattingViewModel.findNameForType(messageDetailAdapter.anchorId, 3, messages);
                // An empty page calls loadMoreEnd(false) so the adapter stops requesting more. A
                // non-empty page only calls loadMoreComplete, which leaves further loads possible.
                if (messages.isEmpty()) {
                    BaseQuickAdapter baseQuickAdapter = chattingActivity.mAdapter;
                    if (baseQuickAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter.getLoadMoreModule().loadMoreEnd(false);
                } else {
                    BaseQuickAdapter baseQuickAdapter2 = chattingActivity.mAdapter;
                    if (baseQuickAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter2.getLoadMoreModule().loadMoreComplete();
                }
                // anchorId changes only when first is empty and second is not. For example ("",
                // "m42") sets it to "m42", while ("x", "m42") or ("", "") leaves it unchanged.
                if (TextUtils.isEmpty((CharSequence) anchor.first) && !TextUtils.isEmpty((CharSequence) anchor.second)) {
                    MessageDetailAdapter messageDetailAdapter2 = chattingActivity.mAdapter;
                    if (messageDetailAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    messageDetailAdapter2.anchorId = (String) anchor.second;
                }
                MessageDetailAdapter messageDetailAdapter3 = chattingActivity.mAdapter;
                if (messageDetailAdapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                messageDetailAdapter3.appendData(messages);
                // The timestamp only moves forward: a page at 100 against a stored 150 keeps 150,
                // and a page at 200 raises it to 200.
                if (messagePage.timestamp > chattingActivity.timestamp) {
                    chattingActivity.timestamp = messagePage.timestamp;
                }
                return;
            case 1:
                Boolean bool = (Boolean) obj;
                CooperationFragment cooperationFragment = (CooperationFragment) obj2;
                // Both progress views are hidden for either Boolean value; the confirmation dialog
                // appears only for true.
                cooperationFragment.progressContainer.setVisibility(View.GONE);
                cooperationFragment.progressBar.setVisibility(View.GONE);
                if (bool.booleanValue()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cooperationFragment.getActivity());
                    builder.setTitle("");
                    builder.setMessage(cooperationFragment.getString(R.string.plugin_installed));
                    builder.setPositiveButton("OK", null);
                    builder.create().show();
                    return;
                }
                return;
            case 2:
                Boolean bool2 = (Boolean) obj;
                SearchActivity searchActivity = (SearchActivity) obj2;
                // True hides the no-result layout and shows the quiet wait dialog; false only
                // dismisses the wait dialog.
                if (bool2.booleanValue()) {
                    searchActivity.noResultLayout.setVisibility(View.GONE);
                    searchActivity.activityCallbacks.showQuietWaitDialog();
                    return;
                } else {
                    searchActivity.activityCallbacks.dismissWaitDialog();
                    return;
                }
            default:
                kotlin.Pair pair3 = (kotlin.Pair) obj;
                SelectContactsActivity selectContactsActivity = (SelectContactsActivity) obj2;
                // The loading dialog closes first, and nothing else happens when the pair's first
                // value is null.
                selectContactsActivity.loadingDialog.dismiss();
                if (pair3.getFirst() != null) {
                    // toResultMessages yields two optional strings. A non-null first shows a
                    // warning toast and a non-null second shows a failure toast, so both can
                    // appear one after the other.
                    kotlin.Pair resultMessages = selectContactsActivity.viewModel.toResultMessages(pair3);
                    String str = (String) resultMessages.getFirst();
                    if (str != null) {
                        ToastUtils.showToast(selectContactsActivity, R.drawable.icon_28_warning, str, false);
                    }
                    String str2 = (String) resultMessages.getSecond();
                    if (str2 != null) {
                        ToastUtils.showToast(selectContactsActivity, R.drawable.icon_28_fail, str2, false);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
