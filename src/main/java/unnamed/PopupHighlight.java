/*
 * Extends the popup settings with highlight, anchor and display options, and computes the anchor
 * view's bounds in window coordinates.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public final class PopupHighlight extends PopupInfo {
    public ArrayList<Rect> highlightRects;
    public PointF anchorPoint;
    public int gravity;
    public int offsetX;
    public PopupAnimation popupConfig;
    public Boolean clipToScreen;
    public boolean fullScreen;
    public boolean enabled;
    public boolean visible;
    public Boolean dismissOnTouch;
    public PopupPosition maskStyle;

    // 锚点 View 在窗口中的区域
    public final Rect getAnchorRect() {
        // Uses the measured size, so the view must already be measured; location (20, 100) with
        // size 200x50 gives Rect(20, 100, 220, 150).
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = anchorView.getMeasuredWidth() + left;
        int bottom = anchorView.getMeasuredHeight() + location[1];
        return new Rect(left, top, right, bottom);
    }
}
