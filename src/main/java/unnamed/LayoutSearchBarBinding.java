/*
 * Binds the search bar layout: a LinearLayout root with a text input, a clear button and a cancel
 * button. The constructor finds the three views, passes them to ActivityBindingBase2 and exposes
 * that base's fields under search-bar names. It binds no variables, so the binding overrides do
 * nothing and report no pending work.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.garrorio.wowtalkbiz.R;

public final class LayoutSearchBarBinding extends ActivityBindingBase2 {
    public final LinearLayout root;
    public final EditText searchInput;
    public final ImageButton clearButton;
    public final Button searchCancel;

    public LayoutSearchBarBinding(Object bindingComponent, View root) {
        // The views are looked up inside the super arguments because Java permits no statement
        // before that call; a missing id passes null.
        super(bindingComponent, root, (Button) root.findViewById(R.id.searchCancel), (ImageButton) root.findViewById(R.id.clearButton), (EditText) root.findViewById(R.id.searchInput));
        this.root = (LinearLayout) root;
        searchInput = inputText;
        clearButton = closeButton;
        searchCancel = actionButton;
        setRootTag(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutSearchBarBinding bind(View root) {
        return new LayoutSearchBarBinding(null, root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
