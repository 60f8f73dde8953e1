/*
 * Base class for menu wrappers that turn compat menu items and submenus into platform MenuItem and
 * SubMenu wrappers. Each cache maps a compat object to its single wrapper, so wrapping the same
 * object twice returns the same instance. Objects that are not compat types pass through
 * unchanged, and each cache is created on first use.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapper {
    public final Context context;
    public CompactMap<CompatMenuItem, MenuItem> menuItemCache;
    public CompactMap<CompatSubMenu, SubMenu> subMenuCache;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem compatItem = (CompatMenuItem) menuItem;
            if (this.menuItemCache == null) {
                this.menuItemCache = new CompactMap<>();
            }
            // A null result means the item has not been wrapped yet; a new wrapper is then built
            // with this menu's context and cached.
            MenuItem cachedItem = this.menuItemCache.getOrDefault(compatItem, null);
            if (cachedItem != null) {
                return cachedItem;
            }
            MenuItemWrapper menuItemWrapper = new MenuItemWrapper(this.context, compatItem);
            this.menuItemCache.put(compatItem, menuItemWrapper);
            return menuItemWrapper;
        }
        // Plain platform items are returned as they are, neither wrapped nor cached.
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof CompatSubMenu) {
            CompatSubMenu compatSubMenu = (CompatSubMenu) subMenu;
            if (this.subMenuCache == null) {
                this.subMenuCache = new CompactMap<>();
            }
            SubMenu cachedSubMenu = this.subMenuCache.getOrDefault(compatSubMenu, null);
            if (cachedSubMenu != null) {
                return cachedSubMenu;
            }
            SubMenuWrapper subMenuWrapper = new SubMenuWrapper(this.context, compatSubMenu);
            this.subMenuCache.put(compatSubMenu, subMenuWrapper);
            return subMenuWrapper;
        }
        return subMenu;
    }
}
