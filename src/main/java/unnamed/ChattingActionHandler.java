/*
 * Single callback whose mode, fixed at construction, picks one of four reactions on the shared
 * ChattingActivity. A newer timestamp reveals the footer, and a boolean triggers a delayed popup
 * dismissal. A message-and-text pair attaches a reference to the input board, and a local key
 * drops a pending message from both the list and the view model. Every branch returns Unit. The
 * activity's late-set binding, input manager, handler and adapter must be assigned before invoke
 * runs, or the branch throws.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.text.SpannableString;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Iterator;

import org.weldabex.ui.msg.InputBoardManager;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

/**
 * Arity is 1: invoke takes one argument whose runtime type depends on mode, being a Number,
 * Boolean, Pair2 or String, and a mismatch fails at the cast.
 */
public final class ChattingActionHandler extends Lambda implements Function1 {
    public final ChattingActivity activity;
    public final int mode;

    public ChattingActionHandler(ChattingActivity activity, int i) {
        super(1);
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        ChattingActivity activity;
        Unit result;
        switch (this.mode) {
            case 0:
                long time = ((Number)p1).longValue();
                activity = this.activity;
                // The stored timestamp only moves forward: with 100 stored, 150 replaces it and
                // shows the footer, while a later 120 changes nothing.
                if (time > activity.timestamp) {
                    activity.timestamp = time;
                    ClickableBinding binding = activity.binding;
                    if (binding == null) {
                        // throwUninitializedProperty always throws, so the throw null after it is
                        // never reached.
                        Intrinsics.throwUninitializedProperty("mBinding");
                        throw null;
                    }

                    binding.footerLayout.setVisibility(View.VISIBLE);
                }

                result = Unit.INSTANCE;
                break;
            case 1:
                Boolean flag = (Boolean)p1;
                ChattingActivity.Launcher companion = ChattingActivity.Companion;
                activity = this.activity;
                // The boolean argument is never consulted; any value leads to the same delayed
                // dismissal.
                activity.dismissPopupDelayed();

                result = Unit.INSTANCE;
                break;
            case 2:
                Pair2 pair = (Pair2)p1;
                ChatMessage3 reference = (ChatMessage3)pair.first;
                SpannableString content = (SpannableString)pair.second;
                activity = this.activity;

                InputBoardManager inputManager = activity.inputManager;
                if (inputManager == null) {
                    Intrinsics.throwUninitializedProperty("mInputManager");
                    throw null;
                }
                inputManager.showReference(reference, content);
                activity.isAtEnabled = true;
                ChattingViewModel viewModel = activity.getChatViewModel();
                InputBoardManager inputManager2 = activity.inputManager;
                if (inputManager2 == null) {
                    Intrinsics.throwUninitializedProperty("mInputManager");
                    throw null;
                }

                inputManager2.getEditText();
                // The length check runs on the edit box's current text after the reference has
                // been shown, with true as the second argument.
                viewModel.isInputLengthValid(
                        inputManager2.getEditText().getText().toString(), true);

                activity.updateInputHint();
                InputBoardManager inputManager3 = activity.inputManager;
                if (inputManager3 == null) {
                    Intrinsics.throwUninitializedProperty("mInputManager");
                    throw null;
                }

                inputManager3.getEditText().requestFocus();
                Handler handler = activity.handler2;
                if (handler == null) {
                    Intrinsics.throwUninitializedProperty("mHandler");
                    throw null;
                }

                // Focus is requested first, and the follow-up runnable is posted 100 ms later
                // rather than run immediately.
                handler.postDelayed(new ChattingActionRunnable(activity, 1), 100L);

                result = Unit.INSTANCE;
                break;
            default:
                String localKey = (String)p1;
                activity = this.activity;

                InputBoardManager manager = activity.inputManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedProperty("mInputManager");
                    throw null;
                }

                // The send button is re-enabled before the list is searched, whether or not the
                // key is found.
                manager.updateSendButton(true);
                BaseQuickAdapter adapter = activity.mAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedProperty("mAdapter");
                    throw null;
                }

                int index = 0;

                // Position of the first non-separator item carrying this local key, or -1
                Iterator pos = adapter.l_2.iterator();
                // With items [separator, k1, k2] and key k2, the two non-matches raise index to 2
                // and the loop stops there; running off the end sets index to -1.
                while (true) {
                    if (pos.hasNext()) {
                        ChatItem element = (ChatItem)pos.next();
                        if (element.isSeparator() || !Intrinsics.areEqual(element.message.localUniqueKey, localKey)) {
                            ++index;
                            continue;
                        }

                        break;
                    }

                    index = -1;
                    break;
                }

                // A key absent from the adapter leaves the list untouched, but the pending entry
                // below is still cleared.
                if (index != -1) {
                    adapter = activity.mAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedProperty("mAdapter");
                        throw null;
                    }

                    adapter.a0(index);
                }

                ChattingViewModel vm = activity.getChatViewModel();
                // A null key throws here, after the adapter work is already done.
                Intrinsics.checkNotNull(localKey);

                // Only the first pending item carrying this key is removed; later duplicates stay
                // in the list.
                pos = vm.pendingSendList.iterator();
                while (pos.hasNext()) {
                    if (Intrinsics.areEqual(((ChatItem) pos.next()).message.localUniqueKey, localKey)) {
                        pos.remove();
                        break;
                    }
                }

                result = Unit.INSTANCE;
                break;
        }
        
        return result;
    }
}
