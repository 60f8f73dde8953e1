/*
 * When the department popup closes, puts the down arrow back on whichever of the timeline's two
 * texts, deptTitleText or filterDeptText, it was anchored to. The anchor is compared by identity,
 * so a popup anchored to any other view changes nothing.
 */
package unnamed;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class DeptPopupCallback extends SimpleCallback {
    public final TimelineFragment timeline;
    public final View anchor;

    public DeptPopupCallback(TimelineFragment timeline, View anchor) {
        this.timeline = timeline;
        this.anchor = anchor;
    }

    @Override
    public final void onDismiss() {
        if (anchor == timeline.deptTitleText) {
            timeline.deptTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_down_light, 0);
        } else if (anchor == timeline.filterDeptText) {
            timeline.filterDeptText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_16_down_light, 0);
        }
    }
}
