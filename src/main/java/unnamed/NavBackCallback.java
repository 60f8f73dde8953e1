/*
 * Decides what back does on the web screen from the result of a script evaluation.
 */
package unnamed;

import android.webkit.ValueCallback;

import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;

public final class NavBackCallback implements ValueCallback<String> {
    public final EasWebActivity activity;

    public NavBackCallback(EasWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String type) {
        // evaluateJavascript hands back JSON text, so "function" arrives with its quotes. On that
        // result the page's own nav_back_click runs; any other result finishes the activity.
        if ("\"function\"".equals(type)) {
            activity.mBinding.webView.evaluateJavascript("nav_back_click()", null);
        } else {
            activity.finish();
        }
    }
}
