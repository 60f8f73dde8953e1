/*
 * When the popup is dismissed, kind 1 resets the timeline fragment's filter tag text so that the
 * down arrow shows on its right. Every other kind does nothing. owner is cast only for kind 1, so
 * other kinds may pass any object.
 */
package unnamed;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class PopupListener extends SimpleCallback {
    public final Object owner;
    public final int kind;

    public PopupListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 1:
                TimelineFragment fragment = (TimelineFragment) owner;
                fragment.filterTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_down_light, 0);
                return;
            default:
                return;
        }
    }
}
