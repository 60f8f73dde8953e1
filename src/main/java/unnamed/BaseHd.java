/*
 * View binding for a header bar with a nav icon, a title, and an action shown as a button or as
 * text, each looked up by id when bound.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class BaseHd implements ViewBinding {
    public final View root;
    public final ImageView navIcon;
    public final ImageButton actionButton;
    public final TextView titleText;
    public final TextView actionText;

    /**
     * findViewById gives null for any id missing from root's tree, and nothing here checks for
     * that.
     */
    private BaseHd(View root) {
        this.root = root;
        this.navIcon = root.findViewById(R.id.header_nav_icon);
        this.actionButton = root.findViewById(R.id.header_action_btn);
        this.titleText = root.findViewById(R.id.header_title_tv);
        this.actionText = root.findViewById(R.id.header_action_tv);
    }

    /**
     * Nothing is inflated here; the header views must already be inside root.
     */
    public static BaseHd bind(View root) {
        return new BaseHd(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
