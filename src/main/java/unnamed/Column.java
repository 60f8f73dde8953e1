/*
 * A view binding that holds an untyped root, two other untyped parts and an int kind; getRoot
 * casts the stored root back to View.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class Column implements ViewBinding {
    public final Object rootLayout;
    public final Object divider;
    public final Object searchBar;
    public final int kind;

    public Column(View rootLayout, Object divider, Object searchBar, int kind) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.searchBar = searchBar;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return (View) rootLayout;
    }
}
