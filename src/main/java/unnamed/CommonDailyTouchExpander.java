/*
 * Widens the tap target of a common-daily row's more button. The adapter posts it to the button's
 * parent, and run reads the button's hit rect in parent coordinates and grows each edge outward by
 * 100 pixels. It then installs a TouchDelegate on the parent so touches in that larger rect reach
 * the button.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class CommonDailyTouchExpander implements Runnable {
    public CommonDailyTouchExpander(final DailyListAdapter2.CommonDailyViewHolder holder, final View parentView) {
        this.holder = holder;
        this.parentView = parentView;
    }

    @Override
    public final void run() {
        final Rect localRect = new Rect();
        this.holder.moreButton.getHitRect(localRect);
        final Rect rect = localRect;
        // The four variables all point at the same Rect, so a 48x48 hit rect becomes 248x248
        // pixels around the same center.
        rect.top -= 100;
        final Rect rect2 = localRect;
        rect2.left -= 100;
        final Rect rect3 = localRect;
        rect3.bottom += 100;
        final Rect rect4 = localRect;
        rect4.right += 100;
        final View parentView = this.parentView;
        final TouchDelegate touchDelegate = new TouchDelegate(localRect, holder.moreButton);
        // A view holds one TouchDelegate, so each bind replaces whatever delegate the parent had
        // before.
        parentView.setTouchDelegate(touchDelegate);
    }

    public final DailyListAdapter2.CommonDailyViewHolder holder;
    public final View parentView;
}
