/*
 * Turns messages from the account-switch worker in AccountSwitchPresenter into UI on the
 * presenter's MeFragment. Code 1 carries a status text and shows or updates a wait dialog. Code 2
 * dismisses the dialog and restarts StartActivity for the newly signed-in account. Code 4
 * dismisses the dialog and opens the login screen. Any other code is ignored, and the handler runs
 * on the Looper of the thread that constructs it.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.R;

import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class AccountSwitchHandler extends Handler {
    /**
     * Every branch casts this presenter's view to MeFragment, so the view must be a MeFragment or
     * handling throws ClassCastException.
     */
    public final AccountSwitchPresenter presenter;

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        int what = msg.what;
        AccountSwitchPresenter accountSwitchPresenter = this.presenter;
        // The nested checks route codes 1, 2 and 4 and return silently for any other code.
        if (what != 1) {
            if (what != 2) {
                if (what == 4) {
                    // Code 4 comes from the presenter only after every stored account failed to
                    // log in, so the user is sent to a fresh login.
                    MeFragment meFragment = (MeFragment) accountSwitchPresenter.view;
                    AlertDialogBuilder alertDialogBuilder = meFragment.dialog;
                    if (alertDialogBuilder != null) {
                        alertDialogBuilder.dismiss();
                    }
                    LoginActivity.LoginLauncher.start(meFragment.getActivity(), null);
                    return;
                }
                return;
            }
            MeFragment meFragment2 = (MeFragment) accountSwitchPresenter.view;
            AlertDialogBuilder alertDialogBuilder2 = meFragment2.dialog;
            if (alertDialogBuilder2 != null) {
                alertDialogBuilder2.dismiss();
            }
            // The flag is set before the new activity is started.
            StartActivity.loggedIn = true;
            Intent launch = new Intent(meFragment2.getActivity(), StartActivity.class);
            // The extra tells StartActivity that it follows an account switch.
            launch.putExtra("is_add_account", true);
            // With CLEAR_TASK, StartActivity replaces the whole back stack.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            meFragment2.startActivity(launch);
            return;
        }
        ChatListCallbackBase chatListCallbackBase = accountSwitchPresenter.view;
        // String.valueOf turns a null obj into the text "null" instead of throwing.
        String s = String.valueOf(msg.obj);
        MeFragment meFragment3 = (MeFragment) chatListCallbackBase;
        AlertDialogBuilder alertDialogBuilder3 = meFragment3.dialog;
        // A new dialog is built when none exists or the old one is hidden; the status goes into
        // the message field while setMessage applies the fixed please-wait string.
        if (alertDialogBuilder3 == null || !alertDialogBuilder3.isShowing()) {
            AlertDialogBuilder alertDialogBuilder4 = new AlertDialogBuilder(meFragment3.getActivity());
            meFragment3.dialog = alertDialogBuilder4;
            alertDialogBuilder4.message = s;
            alertDialogBuilder4.setMessage(org.garrorio.wowtalkbiz.R.string.please_wait_a_moment);
            meFragment3.dialog.show();
            return;
        }
        AlertDialogBuilder alertDialogBuilder5 = meFragment3.dialog;
        // While a dialog is showing, its title view is updated in place, so repeated status
        // messages never stack dialogs.
        if (alertDialogBuilder5.dialog.isShowing()) {
            View mTitleView = alertDialogBuilder5.dialog.getWindow().findViewById(R.id.title);
            if (mTitleView != null) {
                alertDialogBuilder5.message = s;
                TextView textView = (TextView) mTitleView;
                // An empty status hides the title rather than leaving a blank line.
                if (!TextUtils.isEmpty(s)) {
                    textView.setText(alertDialogBuilder5.message);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    public AccountSwitchHandler(AccountSwitchPresenter accountSwitchPresenter) {
        this.presenter = accountSwitchPresenter;
    }
}
