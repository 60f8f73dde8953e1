/*
 * Runnable that shifts a view's top edge by the difference between a new and a previous top
 * offset. It grows the height and the top padding by the same amount, so the content area below
 * the padding keeps its size.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class HeightAdjuster implements Runnable {

    public final ViewGroup.LayoutParams layoutParams;
    public final View view;
    public final int topOffset;
    public final Integer previousTopOffset;

    public HeightAdjuster(ViewGroup.LayoutParams layoutParams, View view, int topOffset, Integer previousTopOffset) {
        this.layoutParams = layoutParams;
        this.view = view;
        this.topOffset = topOffset;
        this.previousTopOffset = previousTopOffset;
    }

    @Override
    public final void run() {
        // Example: height 200, topOffset 40 and previous 24 give 216, and the top padding also
        // rises by 16. previousTopOffset must be non-null, or unboxing it throws
        // NullPointerException.
        int height = (this.view.getHeight() + this.topOffset) - this.previousTopOffset.intValue();
        ViewGroup.LayoutParams layoutParams = this.layoutParams;
        layoutParams.height = height;
        this.view.setPadding(this.view.getPaddingLeft(), (this.view.getPaddingTop() + this.topOffset) - this.previousTopOffset.intValue(), this.view.getPaddingRight(), this.view.getPaddingBottom());
        // The same params object was changed in place above; setLayoutParams applies it and
        // requests a new layout.
        this.view.setLayoutParams(layoutParams);
    }
}
