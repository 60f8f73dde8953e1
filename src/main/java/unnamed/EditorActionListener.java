/*
 * Runs the member search when the keyboard's search key is pressed.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SelectMemberOfGroupVCallActivity activity;

    public EditorActionListener(SelectMemberOfGroupVCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Other actions return false, so the default editor handling still runs.
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Search state 3 is set after the keyboard is hidden, and returning true marks the action
        // as handled.
        activity.setSearchState(3);
        return true;
    }
}
