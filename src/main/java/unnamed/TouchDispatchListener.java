/*
 * Touch listener whose behaviour depends on kind. Kind 0 treats the target as a Dialog and
 * dismisses it when the finger lifts. Any other kind treats the target as a ReplyMembersActivity,
 * logs each action and may switch its search state. Both branches return false, so the touch is
 * never consumed and the view still handles it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;

public final class TouchDispatchListener implements View.OnTouchListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public TouchDispatchListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        KeyEvent.Callback target = this.target;
        switch (this.kind) {
            case 0: {
                // dismiss the dialog when the touch is released
                android.app.Dialog dialog = (android.app.Dialog) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return false;
            }
            default: {
                ReplyMembersActivity activity = (ReplyMembersActivity) target;
                LogUtils.logInt(event.getAction(), "mOnTouchListener, MotionEvent.action is ", "ReplyMembersActivity");
                int searchState = activity.searchState;
                // State moves to 2 only from states other than 2 and 3, and only on a press that
                // starts on R.id.search_et; move and up events change nothing.
                if (searchState != 2 && searchState != 3 && v.getId() == R.id.search_et && event.getAction() == MotionEvent.ACTION_DOWN) {
                    activity.setSearchState(2);
                }
                return false;
            }
        }
    }
}
