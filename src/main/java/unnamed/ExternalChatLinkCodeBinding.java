/*
 * View binding for the external chat link code screen, with a title bar, a link code field and its
 * clear button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ExternalChatLinkCodeBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Wrapped from the included title bar view by BindingOrProvider.bind.
     */
    public final BindingOrProvider titleBar;
    public final EditText linkCodeET;
    public final ImageButton fieldClearBtn;

    /**
     * Receives views that were already found; inflate locates them by id.
     */
    public ExternalChatLinkCodeBinding(ConstraintLayout root, BindingOrProvider titleBar, EditText linkCodeET, ImageButton fieldClearBtn) {
        this.root = root;
        this.titleBar = titleBar;
        this.linkCodeET = linkCodeET;
        this.fieldClearBtn = fieldClearBtn;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ExternalChatLinkCodeBinding inflate(LayoutInflater inflater) {
        // There is no parent at inflation, so the caller attaches the root, which must be a
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_external_chat_link_code, null, false);
        return new ExternalChatLinkCodeBinding((ConstraintLayout) root, BindingOrProvider.bind(root.findViewById(R.id.titleBar)),
                root.findViewById(R.id.linkCodeET), root.findViewById(R.id.fieldClearBtn));
    }
}
