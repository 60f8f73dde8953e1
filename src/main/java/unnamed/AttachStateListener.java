/*
 * Waits for a TextView to attach to a window, then hands the span text to the callback on the
 * view's next message-loop turn.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final TextView view;
    public final SpannableStringBuilder text;
    public final ViewTextHelper.SpanCallback callback;

    public AttachStateListener(TextView view, SpannableStringBuilder text, ViewTextHelper.SpanCallback callback) {
        this.view = view;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // It removes itself first, so a later re-attach doesn't call the callback again.
        v.removeOnAttachStateChangeListener(this);
        // Posting through the view runs the callback on the UI thread after the attach pass has
        // finished.
        view.post(() -> callback.onTextSpansReady(view, text));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
