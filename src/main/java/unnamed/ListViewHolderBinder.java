/*
 * Binds a ListView, handing it to BaseViewBinder and keeping its own typed reference.
 */
package unnamed;

import android.widget.ListView;

public final class ListViewHolderBinder extends BaseViewBinder {
    public final ListView listView;

    public ListViewHolderBinder(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}
