/*
 * Wraps an already inflated view as a view binding whose root is that same view; bind does no
 * lookup or inflation.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CharCountBinding implements ViewBinding {
    public final View helper;

    private CharCountBinding(View helper) {
        this.helper = helper;
    }

    public static CharCountBinding bind(View root) {
        return new CharCountBinding(root);
    }

    @Override
    public View getRoot() {
        return helper;
    }
}
