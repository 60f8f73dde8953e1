/*
 * Reacts to an observed value whose type depends on kind: for kind 2 it is an Integer result code,
 * otherwise a String to toast. Kind 2 finishes the activity every time, with RESULT_OK for code 0
 * and DAccountLoginWebActivity.CANCEL_CODE otherwise; code 1015 chooses the invalid-account toast
 * over the generic failure.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.login.DAccountLoginWebActivity;

public final class LoginStateHandler implements Observer<Object> {
    public final Activity activity;
    public final int kind;

    public LoginStateHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 2) {
            int code = (Integer) value;
            if (code == 0) {
                activity.setResult(Activity.RESULT_OK);
            } else {
                ToastUtils.showShort(activity, code == 1015
                        ? R.string.login_failure_d_account_invalid : R.string.login_failure);
                activity.setResult(DAccountLoginWebActivity.CANCEL_CODE);
            }
            activity.finish();
        } else if (!TextUtils.isEmpty((String) value)) {
            ToastUtils.showShort(activity, (String) value);
        }
    }
}
