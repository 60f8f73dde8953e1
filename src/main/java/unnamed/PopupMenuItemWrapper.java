/*
 * Sub-menu that, besides refreshing itself, passes each item change up to its parent menu so the
 * parent updates along with it.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public final class PopupMenuItemWrapper extends SubMenuBuilder {
    // Also notifies the parent menu so that it refreshes its items.
    @Override
    public final void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        this.mParentMenu.onItemsChanged(structureChanged);
    }

    public PopupMenuItemWrapper(Context context, MenuBuilder menu, MenuItemImpl item) {
        super(context, menu, item);
    }
}
