package unnamed;

import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class TimelineRunnable implements Runnable {

    public final TimelineFragment fragment;
    public final boolean show;
    public final int index;

    public TimelineRunnable(TimelineFragment fragment, boolean show, int index) {
        this.fragment = fragment;
        this.show = show;
        this.index = index;
    }

    @Override
    public final void run() {
        // Both branches show the toast at index (a failure message) with the fragment's current
        // activity, whether or not the post can be retried.
        if (this.show) {
            ToastUtils.show(this.fragment.getActivity(), this.index);
            return;
        }
        ToastUtils.show(this.fragment.getActivity(), this.index);
    }
}
