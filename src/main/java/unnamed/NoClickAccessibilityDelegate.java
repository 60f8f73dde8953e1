/*
 * Copies the original delegate's accessibility info, then reports the node as not clickable,
 * whatever the view says.
 */
package unnamed;

import android.view.View;

public final class NoClickAccessibilityDelegate extends AccessibilityDelegate {
    @Override
    public final void onInitializeAccessibilityNodeInfo(final View view, final NodeInfoWrapper nodeInfo) {
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
        nodeInfo.setClickable(false);
    }
}
