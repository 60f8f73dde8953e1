/*
 * Kotlin function object that merges three ChattingActivity callbacks into one class and picks the
 * body by the action number given at construction. Action 0 takes a (flag, older messages) pair, 1
 * takes an integer result code, and any other value takes a string to show as a toast. Each body
 * reads and writes the activity's own fields and returns Unit. For action 0, the flag and the view
 * model's hasSenderExt() decide which message store gets the new items, and whether the list is
 * refreshed by posting to the UI thread or by inserting straight into the adapter.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class ChattingResultHandler2 extends Lambda implements Function1 {
    // selects which of the merged callbacks this instance runs
    public final int action;
    public final ChattingActivity activity;

    public ChattingResultHandler2(ChattingActivity chattingActivity, int i) {
        // super(1) records an arity of one, matching the single argument invoke takes.
        super(1);
        this.action = i;
        this.activity = chattingActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = action;
        ChattingActivity chattingActivity = this.activity;
        switch (i) {
            case 0:
                kotlin.Pair pair = (kotlin.Pair) obj;
                boolean booleanValue = ((Boolean) pair.getFirst()).booleanValue();
                List list2 = (List) pair.getSecond();
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                // The refresh indicator is stopped first, so it ends even when the list is empty
                // and nothing else changes.
                chattingActivity.stopRefreshing();
                if (!((Collection) list2).isEmpty()) {
                    // pendingCount grows only while it is non-negative; for example 3 pending plus
                    // 5 new items gives 8, while a negative value is left untouched.
                    int i2 = chattingActivity.pendingCount;
                    if (i2 >= 0) {
                        chattingActivity.pendingCount = i2 + list2.size();
                    }
                    // Branches on hasSenderExt (h) and the flag (b). With h and b, the items are
                    // prepended to the view model's messageList. With b but not h, only a UI
                    // refresh is posted. Without b, the items are put before messageItems in a new
                    // list, which throws if messageItems is null.
                    if (!chattingActivity.getChatViewModel().hasSenderExt() || !booleanValue) {
                        if (chattingActivity.getChatViewModel().hasSenderExt() || !booleanValue) {
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll((Collection) list2);
                            List list3 = chattingActivity.messageItems;
                            Intrinsics.checkNotNull(list3);
                            arrayList.addAll((Collection) list3);
                            chattingActivity.messageItems = arrayList;
                        } else {
                            chattingActivity.postOnUiThread(true, null);
                        }
                    } else {
                        ChattingViewModel chatViewModel = chattingActivity.getChatViewModel();
                        chatViewModel.getClass();
                        Intrinsics.checkNotNullParameter(list2, "msgItems");
                        List list4 = chatViewModel.messageList;
                        if (list4 != null) {
                            list4.addAll(0, (Collection) list2);
                        }
                    }
                    // Second step: with hasSenderExt a UI refresh is posted, so h with or without
                    // the flag ends in a post. Without it and without the flag, the items are also
                    // prepended to the adapter data, which throws if mAdapter was never set.
                    if (chattingActivity.getChatViewModel().hasSenderExt()) {
                        chattingActivity.postOnUiThread(true, null);
                    } else if (!booleanValue) {
                        MessageDetailAdapter messageDetailAdapter = chattingActivity.mAdapter;
                        if (messageDetailAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        messageDetailAdapter.getData().addAll(0, list2);
                        RecyclerView.Adapter hVar = chattingActivity.mAdapter;
                        if (hVar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        // The range of list2.size() items at position 0 matches the addAll above,
                        // so existing rows shift down by that count instead of the whole list
                        // being redrawn.
                        hVar.notifyItemRangeInserted(0, list2.size());
                    }
                }
                return Unit.INSTANCE;
            case 1:
                int intValue = ((Number) obj).intValue();
                MessageBox messageBox = chattingActivity.msgBox;
                if (messageBox != null) {
                    messageBox.dismissWaitDialog();
                    // A code of 0 counts as success. The wait dialog is closed either way; on
                    // success the contact picker (if an instance is open) and this activity are
                    // finished. Any other code is shown in a warning toast with the number
                    // formatted into the message.
                    if (intValue == 0) {
                        Activity activity = SelectContactsActivity.instance;
                        if (activity != null) {
                            activity.finish();
                        }
                        chattingActivity.finish();
                    } else {
                        String string = chattingActivity.getString(R.string.operation_failed_with_errno, Integer.valueOf(intValue));
                        ToastUtils.showIconToast(chattingActivity, R.drawable.icon_28_warning, string, false);
                    }
                    return Unit.INSTANCE;
                }
                // Reached only when msgBox is null, raising the uninitialized-property error
                // before any dialog work.
                Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                throw null;
            default:
                // Any action other than 0 and 1 lands here and expects a String argument; another
                // type fails the cast.
                String str = (String) obj;
                ToastUtils.showToast(chattingActivity, str);
                return Unit.INSTANCE;
        }
    }
}
