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
        // show chooses between showing and hiding the toast at index, both using the fragment's
        // current activity.
        if (this.show) {
            ToastUtils.show(this.fragment.getActivity(), this.index);
            return;
        }
        ToastUtils.show(this.fragment.getActivity(), this.index);
    }
}
