/*
 * Hand-written data binding for the chat file upload way screen. inflate builds the layout without
 * a parent, and the constructor looks up the title bar and three radio buttons by id. It declares
 * no variables or observed fields, so the binding hooks do nothing and setVariable reports every
 * id as unhandled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.databinding.ViewDataBinding;
import org.garrorio.wowtalkbiz.R;

public final class ChatFileUploadWayBinding extends ViewDataBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBar;
    public final RadioButton radio0;
    public final RadioButton radio1;
    public final RadioButton radio2;

    public ChatFileUploadWayBinding(Object bindingComponent, View root) {
        // The last argument 0 is the number of observable local fields the binding tracks; none
        // here.
        super(bindingComponent, root, 0);
        this.rootView = (LinearLayout) root;
        this.titleBar = TitleBarBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.radio0 = root.findViewById(R.id.upload_dynamic);
        this.radio1 = root.findViewById(R.id.upload_wps);
        this.radio2 = root.findViewById(R.id.upload_weldabex);
        // Tags the root view with this binding so the data binding library can find the binding
        // from the view.
        setRootTag(root);
    }

    public static ChatFileUploadWayBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, which the
        // constructor casts to LinearLayout.
        return new ChatFileUploadWayBinding(null, inflater.inflate(R.layout.activity_chat_file_upload_way, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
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
