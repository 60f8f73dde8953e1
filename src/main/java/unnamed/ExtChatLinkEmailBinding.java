/*
 * View binding for the external chat link email screen, with a title bar, an input field and a
 * clear button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ExtChatLinkEmailBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * The included title bar, wrapped through BindingOrProvider.bind.
     */
    public final BindingOrProvider titleBar;
    public final EditText input;
    public final ImageButton fieldClearButton;

    /**
     * Takes views that were already found, so inflate is the path that reads the layout.
     */
    public ExtChatLinkEmailBinding(LinearLayout root, BindingOrProvider titleBar, EditText input, ImageButton fieldClearButton) {
        this.root = root;
        this.titleBar = titleBar;
        this.input = input;
        this.fieldClearButton = fieldClearButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ExtChatLinkEmailBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the root must be a LinearLayout, and the caller attaches it.
        View root = inflater.inflate(R.layout.activity_ext_chat_link_email, null, false);
        return new ExtChatLinkEmailBinding((LinearLayout) root, BindingOrProvider.bind(root.findViewById(R.id.titleBar)),
                root.findViewById(R.id.input), root.findViewById(R.id.fieldClearButton));
    }
}
