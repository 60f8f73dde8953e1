/*
 * Reacts to edits in the favorite-message search box. After every change it shows the close button
 * whenever the box holds any text. When the trimmed text is empty it also resets the result list
 * and starts a reload through the view model on the high-priority executor. The activity's
 * binding, adapter and view model must all be assigned before typing begins, or the matching
 * uninitialized-property exception is thrown.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;

public final class SearchTextWatcher2 implements TextWatcher {
    public final FavMsgOfSearchActivity activity;

    public final EditText editText;

    public SearchTextWatcher2(FavMsgOfSearchActivity favMsgOfSearchActivity, EditText editText) {
        this.activity = favMsgOfSearchActivity;
        this.editText = editText;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        FavMsgOfSearchActivity favMsgOfSearchActivity = this.activity;
        ActivityBindingBase2 searchBinding = favMsgOfSearchActivity.searchBinding;
        if (searchBinding != null) {
            EditText editText = this.editText;
            // Visibility uses the raw text, while the reset below uses the trimmed text. So for "
            // " the close button stays visible and the results are still reset.
            searchBinding.closeButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
            // Only an empty query triggers work here; a non-empty query returns without starting a
            // search in this watcher.
            if (StringsKt.trim(this.editText.getText().toString()).toString().length() == 0) {
                BaseQuickAdapter adapter = favMsgOfSearchActivity.adapter;
                if (adapter != null) {
                    adapter.h0(null);
                    FavoriteMsgViewModel viewModel = favMsgOfSearchActivity.viewModel;
                    if (viewModel != null) {
                        // The reload runs off the main thread through the shared high-priority
                        // executor.
                        ThreadPools.highExecutor.execute(new TaskRunnable2(viewModel, 6));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                }
                // Reached only when the adapter was never assigned; the throw null after it is
                // unreachable.
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            return;
        }
        // Reached only when the search binding was never assigned.
        Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
        throw null;
    }

    /**
     * Only the final text matters, so the before-change and during-change callbacks do nothing.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
