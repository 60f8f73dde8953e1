package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that stays disabled while its action runs; an error ends the wait and shows its
 * message.
 */
public class LoadingButton extends Button {
    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        setEnabled(false);
    }

    public void stopLoading() {
        setEnabled(true);
    }

    /** The title, when given, goes before the message. */
    public void showError(String title, String message) {
        stopLoading();
        ToastUtils.showToast(getContext(), title == null ? message : title + "\n" + message);
    }
}
