/*
 * Abstract data-binding holder for a dialog layout. The constructor takes the root view and each
 * child view, already found by the caller, and keeps them in public final fields together with the
 * dialog's view model. Subclasses decide what setLoading does to those views. hasPendingUpdate is
 * the one mutable field, and nothing in this class reads or sets it.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {

    public final Button confirmButton;
    public final Button cancelButton;
    public final Group contentGroup;
    public final Group footerGroup;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView messageView;
    public final Group actionGroup;
    public final TextView subtitleView;
    public final TextView hintView;
    public final TextView counterView;
    public final TextView detailView;
    public final ConstraintLayout rootLayout;
    public final TextView footnoteView;
    public final DialogViewModel viewModel;
    /**
     * Public and mutable, unlike every view reference; any subclass or caller may change it.
     */
    public boolean hasPendingUpdate;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Subclasses define how the flag changes the stored views.
     */
    public abstract void setLoading(boolean flag);

    /**
     * The parameter order differs from the field order, with actionGroup after counterView, so
     * callers must follow this list to avoid swapping same-typed views.
     */
    public DialogBinding(Object bindingComponent, View root, Button confirmButton,
                                 Button cancelButton, Group contentGroup, Group footerGroup,
                                 ImageView iconView, TextView titleView, TextView messageView,
                                 TextView subtitleView, TextView hintView, TextView counterView,
                                 Group actionGroup,
                                 TextView detailView,
                                 ConstraintLayout rootLayout, TextView footnoteView,
                                 DialogViewModel viewModel) {
        // The last argument is the local field observer count; zero means this binding observes no
        // fields itself.
        super(bindingComponent, root, 0);
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.contentGroup = contentGroup;
        this.footerGroup = footerGroup;
        this.iconView = iconView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.subtitleView = subtitleView;
        this.hintView = hintView;
        this.counterView = counterView;
        this.actionGroup = actionGroup;
        this.detailView = detailView;
        this.rootLayout = rootLayout;
        this.footnoteView = footnoteView;
        this.viewModel = viewModel;
    }
}
