/*
 * Navigation bar item view for a rail layout: it supplies the rail icon margin and the rail item
 * layout to NavigationBarItemView. It also lets the item take the offered height when the height
 * spec is unspecified.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;

public final class RailNavigationItemView extends NavigationBarItemView {
    public RailNavigationItemView(Context context) {
        super(context);
    }

    @Override // com.google.android.material.navigation.NavigationBarItemView
    public final int getItemDefaultMarginResId() {
        return Dimens.mtrl_navigation_rail_icon_margin;
    }

    @Override // com.google.android.material.navigation.NavigationBarItemView
    public final int getItemLayoutResId() {
        return Layouts.mtrl_navigation_rail_item;
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // An unspecified height still grows to the requested size
        if (View.MeasureSpec.getMode(i2) == 0) {
            // Mode 0 is UNSPECIFIED; measured 40 with spec size 56 gives height 56, while measured
            // 60 stays 60. Width keeps its state bits.
            setMeasuredDimension(getMeasuredWidthAndState(), Math.max(getMeasuredHeight(), View.MeasureSpec.getSize(i2)));
        }
    }
}
