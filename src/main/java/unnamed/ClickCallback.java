/*
 * Adapts a view click to a listener call that carries a fixed source id, so one listener can serve
 * several views and tell them apart.
 */
package unnamed;

import android.view.View;

public final class ClickCallback implements View.OnClickListener {
    public interface Listener {
        void onClick(int sourceId);
    }

    public final Listener listener;
    public final int sourceId;

    public ClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId);
    }
}
