/*
 * View binding for a plain title bar. bind wraps any root and looks up the back button, title and
 * first right button by id; each is null when the layout lacks it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class TitleBarLayoutBinding implements ViewBinding {
    public final View root;
    public final ImageButton backButton;
    public final TextView titleText;
    public final TextView rightBtn;

    private TitleBarLayoutBinding(View root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.title_back_btn);
        this.titleText = root.findViewById(R.id.title_tv);
        this.rightBtn = root.findViewById(R.id.title_right_1_btn);
    }

    public static TitleBarLayoutBinding bind(View root) {
        return new TitleBarLayoutBinding(root);
    }

    @Override
    public View getRoot() {
        // The same view given to bind, not a copy.
        return root;
    }
}
