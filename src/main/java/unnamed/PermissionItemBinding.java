/*
 * Holds the views of one permission row: the badge, the icon, the title, the detail and the
 * switch.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PermissionItemBinding extends ViewDataBinding {
    public final View badgeView;
    public final ImageView iconImage;
    public final TextView detailText;
    public final TextView switchText;
    public final TextView titleText;
    public final ImageView switchImage;

    public PermissionItemBinding(Object bindingComponent, View root, View badgeView, ImageView iconImage,
            TextView detailText, TextView switchText, TextView titleText, ImageView switchImage) {
        // The 0 is the count of observable local fields, so the binding tracks none.
        super(bindingComponent, root, 0);
        this.badgeView = badgeView;
        this.iconImage = iconImage;
        this.detailText = detailText;
        this.switchText = switchText;
        this.titleText = titleText;
        this.switchImage = switchImage;
    }
}
