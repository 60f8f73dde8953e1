/*
 * A LiveData observer whose kind decides what a new value does: kind 1 loads it in the FAQ
 * screen's web view, kind 2 shows it as a failure toast on the message history screen, and other
 * kinds ignore it.
 */
package unnamed;

import androidx.lifecycle.Observer;

import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;
import org.garrorio.wowtalkbiz.ui.FAQPageActivity;

public final class Consumer3 implements Observer<Object> {
    public final Object target;
    public final int kind;

    public Consumer3(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 1: {
                // The FAQ page loads the address its view model was given.
                ((FAQPageActivity) target).webView.loadUrl((String) value);
                return;
            }
            // Both handled kinds cast value to String and target to their screen, so another type
            // throws ClassCastException.
            case 2: {
                MessageHistoryActivity activity = (MessageHistoryActivity) target;
                ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_fail, (String) value, false);
                return;
            }
            default:
                return;
        }
    }
}
