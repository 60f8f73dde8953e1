/*
 * Defers keyword ellipsizing until a TextView is attached: the listener stores the view, text,
 * keyword and callback, and on attach posts an EllipsizeRunnable that reads these fields from the
 * view's message queue.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Runs {@link EllipsizeRunnable} once the view is attached
 */
public final class EllipsizeOnAttachListener implements View.OnAttachStateChangeListener {

    public final TextView view;
    public final String text;
    public final String keyword;
    public final ViewTextHelper.EllipsizeCallback callback;

    public EllipsizeOnAttachListener(TextView view,
                                     String text,
                                     String keyword,
                                     ViewTextHelper.EllipsizeCallback callback) {

        this.view = view;
        this.text = text;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {

        // Unregistering first makes the work run once, even if the view is later detached and
        // attached again.
        v.removeOnAttachStateChangeListener(this);
        EllipsizeRunnable task = new EllipsizeRunnable(this);

        view.post(task);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) { }
}
