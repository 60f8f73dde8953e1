package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class LayoutSearchBarBinding implements ViewBinding {
    public final LinearLayout root;
    public final EditText searchInput;
    public final ImageButton clearButton;
    public final Button searchCancel;

    public LayoutSearchBarBinding(View root) {
        this.root = (LinearLayout) root;
        searchInput = root.findViewById(R.id.searchInput);
        clearButton = root.findViewById(R.id.clearButton);
        searchCancel = root.findViewById(R.id.searchCancel);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutSearchBarBinding bind(View root) {
        return new LayoutSearchBarBinding(root);
    }
}
