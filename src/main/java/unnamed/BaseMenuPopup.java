package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * Shared base for menu popups: content measuring, the icon check and item click dispatch. The menu
 * presenter callbacks are fixed no-ops.
 */
public abstract class BaseMenuPopup implements androidx.appcompat.view.menu.j, UM0,
    AdapterView.OnItemClickListener {
    public Rect mEpicenterBounds;

    /**
     * Measures the widest item view of the adapter, stopping early once maxWidth is reached.
     */
    public static int measureContentWidth(ListAdapter adapter, Context context, int maxWidth) {
        // Returns 0 for an empty adapter. Returns maxWidth as soon as one item reaches it: with
        // maxWidth 300, items 120 and 350 give 300.
        int width = 0;

        // Unspecified specs let each item report its natural size.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        int lastViewType = 0;

        View itemView = null;
        FrameLayout itemFakeParent = null;
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is handed back only while consecutive items share a view type, so
            // getView never receives a convertView of another type.
            if (positionType != lastViewType) {
                lastViewType = positionType;
                itemView = null;
            }
            // One throwaway parent is created lazily and reused, so getView can inflate with
            // layout params.
            if (itemFakeParent == null) {
                itemFakeParent = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, itemFakeParent);

            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth >= maxWidth) {
                return maxWidth;
            } else if (itemWidth > width) {
                width = itemWidth;
            }
        }
        return width;
    }

    /**
     * Stops at the first item that is both visible and has an icon.
     */
    public static boolean hasVisibleIcons(androidx.appcompat.view.menu.f menu) {
        boolean ret = false;
        final int menuLen = menu.f.size();
        for (int i = 0; i < menuLen; i++) {
            final MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * @see PopupWindow#setOnDismissListener(PopupWindow.OnDismissListener)
     */
    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    /**
     * Specifies the anchor to which this menu popup should be pinned.
     *
     * @param anchor A view to which this menu should be anchored.
     */
    public abstract void setAnchorView(View anchor);

    /**
     * Sets whether menu item icons should be forced to display.
     *
     * @param forceShow Whether to force showing icons.
     */
    public abstract void setForceShowIcon(boolean forceShow);

    /**
     * Specifies the gravity of the menu popup with respect to the anchor
     * view's bounds.
     *
     * @param gravity The desired gravity.
     */
    public abstract void setGravity(int gravity);

    /**
     * Specifies a horizontal offset, in pixels, to apply to this menu popup's
     * position.
     *
     * @param x Horizontal offset in pixels.
     */
    public abstract void setHorizontalOffset(int x);

    /**
     * Specifies a vertical offset, in pixels, to apply to this menu popup's
     * position.
     *
     * @param y Vertical offset in pixels.
     */
    public abstract void setVerticalOffset(int y);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setMenu(androidx.appcompat.view.menu.f menu);


    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void k(Context context, androidx.appcompat.view.menu.f menu) {
        /* No-op. */
    }

    @Override
    public final boolean h(androidx.appcompat.view.menu.h subMenu) {
        return false;
    }

    @Override
    public final boolean e(androidx.appcompat.view.menu.h subMenu) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ListAdapter adapter = (ListAdapter) parent.getAdapter();
        final androidx.appcompat.view.menu.e dataAdapter;
        // Unwraps a header wrapper to reach the menu adapter. getItem still uses the outer
        // adapter, whose positions include header rows.
        if (adapter instanceof HeaderViewListAdapter) {
            dataAdapter = (androidx.appcompat.view.menu.e) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            dataAdapter = (androidx.appcompat.view.menu.e) adapter;
        }
        dataAdapter.b.q((MenuItem) adapter.getItem(position), this,
                this instanceof androidx.appcompat.view.menu.b ? 4 : 0);
    }
}
