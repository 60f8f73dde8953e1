/*
 * Adds system bar insets to a navigation rail's padding. For top, bottom and start in turn, the
 * rail's own flag decides whether that inset is added, and a null flag falls back to the rail's
 * fitsSystemWindows. The summed padding is applied to the view, and the insets are returned
 * unchanged.
 */
package unnamed;

import android.view.View;

import com.google.android.material.navigationrail.NavigationRailView;

import java.util.WeakHashMap;

public final class NavRailInsetsListener implements ViewCompatListeners.OnApplyWindowInsetsListener {
    public final NavigationRailView railView;

    public NavRailInsetsListener(NavigationRailView navigationRailView) {
        this.railView = navigationRailView;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewCompatListeners.RelativePadding relativePadding) {
        boolean booleanValue;
        boolean booleanValue2;
        boolean booleanValue3;
        // 7 = status bars | navigation bars | caption bar
        Insets systemBarInsets = windowInsetsCompat.mImpl.getInsets(7);
        NavigationRailView navigationRailView = this.railView;
        // A non-null flag overrides fitsSystemWindows for this edge alone, and the bottom and
        // start edges below repeat the same rule.
        Boolean bool = navigationRailView.paddingTopSystemWindowInsets;
        if (bool != null) {
            booleanValue = bool.booleanValue();
        } else {
            WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap = ViewCompat.sViewPropertyAnimatorMap;
            booleanValue = navigationRailView.getFitsSystemWindows();
        }
        if (booleanValue) {
            // Adds to the relative padding passed in rather than replacing it, so values already
            // there stay.
            relativePadding.top += systemBarInsets.top;
        }
        Boolean bool2 = navigationRailView.paddingBottomSystemWindowInsets;
        if (bool2 != null) {
            booleanValue2 = bool2.booleanValue();
        } else {
            WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap2 = ViewCompat.sViewPropertyAnimatorMap;
            booleanValue2 = navigationRailView.getFitsSystemWindows();
        }
        if (booleanValue2) {
            relativePadding.bottom += systemBarInsets.bottom;
        }
        Boolean bool3 = navigationRailView.paddingStartSystemWindowInsets;
        if (bool3 != null) {
            booleanValue3 = bool3.booleanValue();
        } else {
            WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap3 = ViewCompat.sViewPropertyAnimatorMap;
            booleanValue3 = navigationRailView.getFitsSystemWindows();
        }
        if (booleanValue3) {
            // Start takes the right inset in right-to-left layouts and the left inset otherwise.
            // For example, an RTL view with a 24-px right inset gets 24 more start padding.
            relativePadding.start += ViewCompatListeners.isLayoutRtl(view) ? systemBarInsets.right : systemBarInsets.left;
        }
        int paddingStart = relativePadding.start;
        int paddingTop = relativePadding.top;
        // End padding is never adjusted here and is applied as given.
        int paddingEnd = relativePadding.end;
        int paddingBottom = relativePadding.bottom;
        WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap4 = ViewCompat.sViewPropertyAnimatorMap;
        // setPaddingRelative reads start and end by layout direction, matching the RTL choice
        // above.
        view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        return windowInsetsCompat;
    }
}
