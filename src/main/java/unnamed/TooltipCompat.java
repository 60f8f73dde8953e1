/*
 * Sets or clears a view's tooltip. From API 26 the platform call does the work. On older releases,
 * a pending popup anchored to the view is dropped first. Empty or null text then hides this view's
 * active popup and removes its long-click and hover listeners, while other text creates a new
 * TooltipPopup.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class TooltipCompat {

    public static final class Api26Impl {
        public static void setTooltipText(View view, CharSequence charSequence) {
            view.setTooltipText(charSequence);
        }
    }

    public static void setTooltip(View view, CharSequence charSequence) {
        // The API 26 check keeps the newer platform method out of reach on older releases.
        if (Build.VERSION.SDK_INT >= 26) {
            Api26Impl.setTooltipText(view, charSequence);
            return;
        }
        // Clears a pending popup that belongs to this view, whether the text is being set or
        // removed.
        TooltipPopup pendingPopup = TooltipPopup.pendingPopup;
        if (pendingPopup != null && pendingPopup.anchorView == view) {
            TooltipPopup.setPendingPopup(null);
        }
        // TextUtils.isEmpty is true for null as well as for an empty string.
        if (TextUtils.isEmpty(charSequence)) {
            TooltipPopup activePopup = TooltipPopup.activePopup;
            if (activePopup != null && activePopup.anchorView == view) {
                activePopup.hide();
            }
            // Long-clicking is also turned off.
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // The new popup object is not kept here.
        new TooltipPopup(view, charSequence);
    }
}
