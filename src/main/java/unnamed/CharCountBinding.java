package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class CharCountBinding implements ViewBinding {
    public final TextView helper;

    private CharCountBinding(TextView helper) {
        this.helper = helper;
    }

    public static CharCountBinding bind(View root) {
        return new CharCountBinding((TextView) root);
    }

    @Override
    public View getRoot() {
        return helper;
    }
}
