package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

public final class ConfigureBinding implements ViewBinding {
    public final int kind;
    public final View root;
    public final Button addButton;
    public final Object submissionTargetName;

    public ConfigureBinding(View root, Button addButton, Object submissionTargetName, int kind) {
        this.kind = kind;
        this.root = root;
        this.addButton = addButton;
        this.submissionTargetName = submissionTargetName;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
