/* Stand-in for GuideView's Guide (com.binioter.guideview), which no registry serves: an overlay over an activity that dismiss removes. */
package com.binioter.guideview;

import android.view.View;
import android.view.ViewGroup;

public class Guide {
    public View overlay;

    public void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
