package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.login.LoginActivity;

/**
 * The password field's keyboard action on the login screen: hides the keyboard and logs in, as
 * the login button does.
 */
public final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    public final LoginActivity activity;
    public final int kind;

    public SearchEditorActionListener2(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ViewTextHelper.hideKeyboard(activity, activity.getCurrentFocus());
        activity.doDefaultLogin();
        return true;
    }
}
