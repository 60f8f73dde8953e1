/*
 * Binding for the external chat link detail layout. The constructor finds each view by id once,
 * wraps the title bar with DialogViewModel.bind and keeps everything in final fields. Nothing is
 * bound: executeBindings and invalidateAll do nothing, hasPendingBindings always returns false and
 * setVariable turns down every variable. Screens therefore set the views' content themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

public final class ActivityExChatLinkDetailBinding extends ViewDataBinding {
    public final ConstraintLayout root;
    public final DialogViewModel viewModel;
    public final TextView subtitleView;
    public final TextView footerText;
    public final ImageView iconView;
    public final Group footerGroup;
    public final TextView footnoteView;
    public final TextView detailView;
    public final Group contentGroup;
    public final Button confirmButton;
    public final Button cancelButton;
    public boolean isLoading;

    public ActivityExChatLinkDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout's root must be a ConstraintLayout. getRoot returns it with that narrower
        // type.
        this.root = (ConstraintLayout) root;
        viewModel = DialogViewModel.bind(root.findViewById(R.id.titleBar));
        subtitleView = root.findViewById(R.id.subtitleView);
        footerText = root.findViewById(R.id.footerText);
        iconView = root.findViewById(R.id.iconView);
        footerGroup = root.findViewById(R.id.footerGroup);
        footnoteView = root.findViewById(R.id.footnoteView);
        detailView = root.findViewById(R.id.detailView);
        contentGroup = root.findViewById(R.id.contentGroup);
        confirmButton = root.findViewById(R.id.confirmButton);
        cancelButton = root.findViewById(R.id.cancelButton);
        // Tags the root with this binding, so a later lookup of the binding for this root view
        // finds it.
        setRootTag(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityExChatLinkDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, and no binding component is passed. The caller
        // attaches the root.
        return new ActivityExChatLinkDetailBinding(null, inflater.inflate(R.layout.activity_ex_chat_link_detail, null, false));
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
