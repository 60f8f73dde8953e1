/*
 * A single result callback for ChattingActivity whose behavior is fixed by caseId when it is
 * built. Case 0 takes a loaded message list into the adapter, case 1 reacts to a triple of result
 * code and error message, and any other id updates the send button from a Boolean. Each case reads
 * the activity's late-initialized fields and throws Kotlin's uninitialized-property exception if
 * they are still null, and each returns the Unit singleton.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class ChattingResultHandler extends Lambda implements SingleArgFunction {
    /**
     * Selects the branch in handleResult; any value other than 0 or 1 falls to the send-button
     * case.
     */
    public final int caseId;
    public final ChattingActivity activity;

    public ChattingResultHandler(ChattingActivity chattingActivity, int caseId) {
        super(1);
        this.caseId = caseId;
        this.activity = chattingActivity;
    }

    @Override
    public final Object handleResult(Object t) {
        final ChattingActivity activity = this.activity;

        switch (caseId) {
            case 0:
                // In this case t must be a List; case 1 expects a ResultTriple and the default a
                // Boolean, so a value that does not match the id fails its cast.
                if (((List) t).isEmpty()) {
                    BaseQuickAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        adapter.Q().g(false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        // The call above always throws; throw null only ends the branch for the
                        // compiler.
                        throw null;
                    }
                } else {
                    MessageDetailAdapter messageAdapter = activity.adapter;
                    if (messageAdapter != null) {
                        messageAdapter.k0((List) t);
                        BaseQuickAdapter adapter = activity.adapter;
                        if (adapter != null) {
                            adapter.Q().e();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
                return UnitValue.INSTANCE;
            case 1:
                ResultTriple triple = (ResultTriple) t;
                final int intValue = ((Number) triple.first).intValue();
                String errorMsg = (String) triple.second;
                // Codes 8004 and 8005 call handleAccessError whatever happens below.
                if (8005 == intValue || 8004 == intValue) {
                    activity.getChatViewModel().handleAccessError();
                }
                // A non-empty message takes priority over the code: code 1002 with a message shows
                // only the toast and skips handleSessionError. Without a message, 500 or 9008
                // shows the no-permission toast, and 1002 or 1008 call handleSessionError.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showTextToast(activity, errorMsg);
                } else if (500 == intValue || 9008 == intValue) {
                    ToastUtils.showToast(activity, R.string.operation_no_permission);
                } else if (1002 == intValue || 1008 == intValue) {
                    activity.getChatViewModel().handleSessionError();
                }
                // Cleared on every path of this case, whatever the code.
                activity.getChatViewModel().requestPending = false;
                return UnitValue.INSTANCE;
            default:
                Boolean enabled = (Boolean) t;
                InputBoardManager inputBoardManager = activity.inputManager;
                if (inputBoardManager != null) {
                    // Throws if the Boolean is null, before it is unboxed for the call.
                    Intrinsics.checkNotNull(enabled);
                    inputBoardManager.updateSendButton(enabled);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mInputManager");
                    throw null;
                }
                return UnitValue.INSTANCE;
        }
    }
}
