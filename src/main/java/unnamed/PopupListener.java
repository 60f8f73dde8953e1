package unnamed;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class PopupListener extends ArrowStyle {
    public final Object owner;
    public final int kind;

    public PopupListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onStop() {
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
