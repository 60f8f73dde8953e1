/*
 * Abstract binding base for the link code screen: it holds the button, the code and expiry texts,
 * the constraint root and an included title bar, all passed in by a subclass. Subclasses implement
 * setViewModel to accept an ExternalChatViewModel; the views are fixed at construction, while
 * viewModel is the only field that can change.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LinkCodeBindingBase extends ViewDataBinding {
    public final Button button;
    public final TextView linkCodeTV;
    public final TextView linkExpirationTV;
    public final ConstraintLayout rootLayout;
    public final TitleBarBinding titleBar;
    public ExternalChatViewModel viewModel;

    public LinkCodeBindingBase(Object bindingComponent, View root, Button button, TextView linkCodeTV,
            TextView linkExpirationTV, ConstraintLayout rootLayout, TitleBarBinding titleBar) {
        super(bindingComponent, root, 0);
        this.button = button;
        this.linkCodeTV = linkCodeTV;
        this.linkExpirationTV = linkExpirationTV;
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
    }

    public abstract void setViewModel(ExternalChatViewModel viewModel);
}
