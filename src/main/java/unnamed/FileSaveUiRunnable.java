/*
 * Redraws the whole timeline list through notifyDataSetChanged on the fragment's adapter, so it
 * must run on the main thread; type does not change what it does.
 */
package unnamed;

import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class FileSaveUiRunnable implements Runnable {
    public final TimelineFragment fragment;
    public final int type;

    public FileSaveUiRunnable(TimelineFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
