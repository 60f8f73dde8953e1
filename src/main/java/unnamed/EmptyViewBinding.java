/*
 * View binding for the list empty-view layout, exposing its loading and empty rows and switching
 * the empty text on and off.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class EmptyViewBinding implements ViewBinding {
    public final RelativeLayout root;
    public final LinearLayout emptyView;
    public final LinearLayout listView;
    public final TextView emptyText;

    public EmptyViewBinding(View root) {
        // The root must be a RelativeLayout or the cast throws.
        this.root = (RelativeLayout) root;
        emptyView = root.findViewById(R.id.emptyLayout);
        listView = root.findViewById(R.id.loadingLayout);
        emptyText = root.findViewById(R.id.empty_tv);
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public boolean getShowEmpty() {
        return emptyText.getVisibility() == View.VISIBLE;
    }

    public void setShowEmpty(boolean showEmpty) {
        // GONE rather than INVISIBLE, so the hidden text takes no space; getShowEmpty treats
        // INVISIBLE as not shown.
        emptyText.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    public static EmptyViewBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller must attach the root.
        return new EmptyViewBinding(inflater.inflate(R.layout.empty_view_of_listview, null, false));
    }
}
