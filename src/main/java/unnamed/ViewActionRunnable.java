/*
 * Deferred action on one view: action 0 re-enables it, and any other value asks the input method
 * manager to show the soft keyboard for it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;

public final class ViewActionRunnable implements Runnable {

    public final View view;
    public final int action;

    public ViewActionRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (action) {
            case 0:
                int i = ChatRemoteFileListActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(view, "$view");
                view.setEnabled(true);
                break;
            default:
                // The manager comes from the view's own context; flags 0 requests the keyboard
                // with no extra options.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                break;
        }
    }
}
