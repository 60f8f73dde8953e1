package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.weldabex.ui.BottomButtonBoard;

/**
 * Clicks of the login screen's options: kind 0 (the network-error banner) opens the system's
 * network settings; kind 1 (the options button) offers the directory (AD) login and the help page.
 */
public final class LoginOptionClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int kind;

    public LoginOptionClickListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            return;
        }
        ViewTextHelper.hideKeyboard(activity, activity.getCurrentFocus());
        BottomButtonBoard board = new BottomButtonBoard(activity);
        board.addButton(0, activity.getString(R.string.login_ad_login), 0, view -> {
            board.dismiss();
            activity.setAdLogin(true);
            activity.doAdLogin();
        });
        board.addButton(0, activity.getString(R.string.login_help), 0, new ClickActionListener2(board, activity, 6));
        board.show();
    }
}
