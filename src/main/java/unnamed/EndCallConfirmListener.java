/*
 * Confirm click handler that adds the account with the company id, user name and password captured
 * when the listener was built.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.login.AddAccountActivity;

public final class EndCallConfirmListener implements View.OnClickListener {
    public final AddAccountActivity activity;
    public final String companyId;
    public final String userName;
    public final String password;
    public final int kind;

    public EndCallConfirmListener(AddAccountActivity activity, String companyId, String userName, String password,
                                  int kind) {
        this.activity = activity;
        this.companyId = companyId;
        this.userName = userName;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The fourth argument to addAccount is always false from this listener.
        activity.addAccount(companyId, userName, password, false);
    }
}
