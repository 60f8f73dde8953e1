/*
 * Hand-written view binding for a search bar layout. The root must itself be the LinearLayout, and
 * each child view is looked up by id once, in the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class SearchBarBinding2 implements ViewBinding {
    public final LinearLayout searchLayout;
    public final ImageView searchIcon;
    public final EditText searchEdit;
    public final ImageView clearView;
    public final TextView cancelView;
    public final TextView filterLabel;

    public SearchBarBinding2(View root) {
        // Throws ClassCastException if the root is not a LinearLayout.
        searchLayout = (LinearLayout) root;
        // findViewById returns null for an id missing from this layout, so any of these child
        // fields may be null.
        searchIcon = root.findViewById(R.id.searchIcon);
        searchEdit = root.findViewById(R.id.searchEdit);
        clearView = root.findViewById(R.id.clearView);
        cancelView = root.findViewById(R.id.cancelView);
        filterLabel = root.findViewById(R.id.filterLabel);
    }

    @Override
    public LinearLayout getRoot() {
        return searchLayout;
    }

    /**
     * bind only wraps the constructor; it does not inflate anything.
     */
    public static SearchBarBinding2 bind(View root) {
        return new SearchBarBinding2(root);
    }
}
