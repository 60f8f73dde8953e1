/*
 * Wraps a popup's own dismiss listener so the activity window's alpha is reset before that
 * listener, if any, is called.
 */
package unnamed;

import android.widget.PopupWindow;

/**
 * 恢复窗口透明度的 dismiss 监听器。
 */
public final class PopupDismissRestorer implements PopupWindow.OnDismissListener {

    public final AnchoredPopup owner;
    public final PopupWindow.OnDismissListener originalListener;

    public PopupDismissRestorer(AnchoredPopup owner, PopupWindow.OnDismissListener originalListener) {
        this.owner = owner;
        this.originalListener = originalListener;
    }

    @Override
    public final void onDismiss() {
        // Skipped when dimAmount is 1.0, the same opaque value the reset would write anyway.
        if (owner.dimAmount != 1.0f) {
            AnchoredPopup.applyWindowAlpha(owner.activity, 1.0f);
        }
        if (originalListener != null) {
            originalListener.onDismiss();
        }
    }
}
