/*
 * Contract letting implementations create, prepare and fill a Menu and report whether they handled
 * a chosen item.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuProvider {

    void createMenu(Menu menu, MenuInflater menuInflater);

    void prepareMenu(Menu menu);

    boolean handleMenuItem(MenuItem menuItem);

    void addMenuItems(Menu menu);
}
