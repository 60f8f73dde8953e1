package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

/**
 * Shows the chat header's display name in its second row in place of the last-login text; an
 * empty name hides the row. Once the row holds the name, header updates with the same name leave
 * it alone.
 */
public final class ShowMessageRunnable implements Runnable {
    public final String message;
    public final ChattingActivity activity;
    public final boolean isEmpty;

    public ShowMessageRunnable(String message, ChattingActivity activity, boolean isEmpty) {
        this.message = message;
        this.activity = activity;
        this.isEmpty = isEmpty;
    }

    @Override
    public final void run() {
        DetailLayoutBinding binding = activity.titleBarBinding;
        if (binding != null) {
            binding.nameText.setText(message);
            binding.nameText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
