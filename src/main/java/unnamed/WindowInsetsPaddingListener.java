/*
 * Insets listener that shifts a view's top padding down by the top inset and, when a height is
 * given, sets the view's height to that height plus the inset.
 */
package unnamed;

import android.view.View;

public final class WindowInsetsPaddingListener implements InsetsListener {
    public final int fixedHeight;
    public final View view;
    public final int topPadding;

    public WindowInsetsPaddingListener(View view, int fixedHeight, int topPadding) {
        this.fixedHeight = fixedHeight;
        this.view = view;
        this.topPadding = topPadding;
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets) {
        int top = insets.impl.getInsets(7).top;
        // A negative fixedHeight leaves the height alone. Example: top 24 and fixedHeight 56 give
        // height 80, and with topPadding 8 the top padding becomes 32.
        if (fixedHeight >= 0) {
            this.view.getLayoutParams().height = top + fixedHeight;
            // Setting the same params back makes the view apply the changed height.
            this.view.setLayoutParams(this.view.getLayoutParams());
        }
        View view2 = this.view;
        view2.setPadding(view2.getPaddingLeft(), this.topPadding + top,
                this.view.getPaddingRight(), this.view.getPaddingBottom());
        // The insets are returned unchanged, so nothing is consumed here.
        return insets;
    }
}
