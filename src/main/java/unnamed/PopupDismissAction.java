package unnamed;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

/**
 * Runs once the timeline's tag popup has closed. Kind 1 (the popup's "my timeline" row) opens the
 * user's own timeline.
 */
public final class PopupDismissAction implements Runnable {
    public final TimelineFragment fragment;
    public final int kind;

    public PopupDismissAction(TimelineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            SingleTargetTimelineActivity.start(fragment.getActivity(), AppPreferences.getMyUid(), AppPreferences.getMyNickname());
        }
    }
}
