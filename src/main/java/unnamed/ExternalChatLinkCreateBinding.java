/*
 * View binding for the external chat link creation screen, finding its title bar, footer text and
 * confirm and cancel buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ExternalChatLinkCreateBinding implements ViewBinding {
    public final LinearLayout root;
    public final DialogViewModel titleBar;
    public final TextView footerText;
    public final Button confirmButton;
    public final Button cancelButton;
    /**
     * This class never sets it, so it stays null until a caller assigns it.
     */
    public ExternalChatViewModel viewModel;

    public ExternalChatLinkCreateBinding(View root) {
        this.root = (LinearLayout) root;
        // The title bar view is wrapped by DialogViewModel.bind.
        titleBar = DialogViewModel.bind(root.findViewById(R.id.titleBar));
        footerText = root.findViewById(R.id.footerText);
        confirmButton = root.findViewById(R.id.confirmButton);
        cancelButton = root.findViewById(R.id.cancelButton);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ExternalChatLinkCreateBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the root must be a LinearLayout, and the caller attaches it.
        return new ExternalChatLinkCreateBinding(inflater.inflate(R.layout.activity_ex_chat_link_create, null, false));
    }
}
