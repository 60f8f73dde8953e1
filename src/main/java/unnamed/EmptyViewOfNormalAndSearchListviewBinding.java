/*
 * View binding for the empty view used by normal and search lists, with its loading row shown or
 * hidden through a loading property.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class EmptyViewOfNormalAndSearchListviewBinding implements ViewBinding {
    public final RelativeLayout root;
    public final ImageView emptyIcon;
    public final LinearLayout listView;
    public final TextView emptyText;

    public EmptyViewOfNormalAndSearchListviewBinding(View root) {
        this.root = (RelativeLayout) root;
        emptyIcon = root.findViewById(R.id.init_empty_iv);
        // listView holds the loadingLayout row, not a list.
        listView = root.findViewById(R.id.loadingLayout);
        emptyText = root.findViewById(R.id.init_empty_tv);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public boolean getLoading() {
        return listView.getVisibility() == View.VISIBLE;
    }

    public void setLoading(boolean loading) {
        // Hidden as GONE, so getLoading is true only while the row is VISIBLE, not when it is
        // INVISIBLE.
        listView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public static EmptyViewOfNormalAndSearchListviewBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the root must be a RelativeLayout, and the caller attaches
        // it.
        return new EmptyViewOfNormalAndSearchListviewBinding(inflater.inflate(R.layout.empty_view_of_normal_and_search_listview, null, false));
    }
}
