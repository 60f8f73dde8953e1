/*
 * Holds a tab view's text and lock icon, each looked up by id once in the constructor; bind only
 * wraps the given root. A missing id leaves its field null, since findViewById returns null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class SendStateTabBinding implements ViewBinding {
    public final View root;
    public final TextView itemTv;
    public final ImageView lockIV;

    public SendStateTabBinding(View root) {
        this.root = root;
        itemTv = root.findViewById(R.id.itemTv);
        lockIV = root.findViewById(R.id.lockIV);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static SendStateTabBinding bind(View root) {
        return new SendStateTabBinding(root);
    }
}
