/*
 * Runs a search when the search action fires on a text field of ExternalChatListActivity: the
 * trimmed query hides the keyboard, empties the activity's adapter and is passed to the view
 * model's load. mAdapter must be set before the first search, or the call throws.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity;

public final class ChatSearchListener implements TextView.OnEditorActionListener {
    public final EditText editText;
    public final ExternalChatListActivity activity;
    public ChatSearchListener(EditText editText, ExternalChatListActivity externalChatListActivity) {
        this.editText = editText;
        this.activity = externalChatListActivity;
    }
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        ExternalChatListActivity externalChatListActivity = this.activity;
        int i2 = ExternalChatListActivity.DEFAULT_VALUE;
        EditText editText = this.editText;
        Intrinsics.checkNotNullParameter(editText, "$this_apply");
        Intrinsics.checkNotNullParameter(externalChatListActivity, "this$0");
        // Any action other than search returns false, so the field's default handling still runs.
        if (i != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String obj = StringsKt.trim(editText.getText().toString()).toString();
        // A blank or all-whitespace query consumes the action but leaves the list and keyboard as
        // they are.
        if (obj.length() == 0) {
            return true;
        }
        ViewTextHelper.hideKeyboardFromView(editText);
        BaseQuickAdapter baseQuickAdapter = externalChatListActivity.mAdapter;
        if (baseQuickAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        baseQuickAdapter.o_2 = false;
        // Old items are removed before load is called, so the list starts empty for the new query.
        baseQuickAdapter.setList(null);
        externalChatListActivity.getViewModel().load(obj, true);
        return true;
    }
}
