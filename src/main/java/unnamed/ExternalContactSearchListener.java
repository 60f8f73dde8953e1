/*
 * Starts an external-contact search when the keyboard's search action fires in the given field.
 * The query comes from the activity's lazily created input state, not from the field itself. A
 * non-blank query hides the keyboard, puts the activity into a loading state, resets the search
 * adapter and asks the view model to search.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;

public final class ExternalContactSearchListener implements TextView.OnEditorActionListener {
    public final /* synthetic */ ExternalContactListActivity activity;
    public final /* synthetic */ EditText searchEditText;

    public ExternalContactSearchListener(ExternalContactListActivity externalContactListActivity, EditText editText) {
        this.activity = externalContactListActivity;
        this.searchEditText = editText;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        ExternalContactListActivity externalContactListActivity = this.activity;
        Intrinsics.checkNotNullParameter(externalContactListActivity, "this$0");
        EditText editText = this.searchEditText;
        Intrinsics.checkNotNullParameter(editText, "$this_apply");
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; any other action returns false, so the
        // field handles it normally.
        if (i != 3) {
            return false;
        }
        kotlin.Lazy unsafeLazyImpl = externalContactListActivity.lazyStateHolderFactory;
        // Blank or whitespace-only input does nothing, yet true is still returned below, so the
        // search key is consumed either way.
        if (StringsKt.trim(((InputState) unsafeLazyImpl.getValue()).getMessage()).toString().length() != 0) {
            ViewTextHelper.hideKeyboardFromView(editText);
            externalContactListActivity.updateSearchState(LoadStatus.LOADING);
            BaseQuickAdapter baseQuickAdapter = externalContactListActivity.searchAdapter;
            Intrinsics.checkNotNull(baseQuickAdapter);
            baseQuickAdapter.h0(null);
            // The untrimmed message is sent, with a first argument of 0.
            externalContactListActivity.getViewModel().searchExternalContacts(0, ((InputState) unsafeLazyImpl.getValue()).getMessage());
        }
        return true;
    }
}
