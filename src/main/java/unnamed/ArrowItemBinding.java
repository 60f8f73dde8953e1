/*
 * Data binding for a row with an icon, a title and a value area that holds value text and an arrow
 * image.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ArrowItemBinding extends ViewDataBinding {
    public final View valueContainer;
    public final ImageView arrowImage;
    public final TextView valueText;
    public final ImageView iconImage;
    public final TextView titleText;

    public ArrowItemBinding(Object bindingComponent, View root, View valueContainer, ImageView arrowImage,
            TextView valueText, ImageView iconImage, TextView titleText) {
        // The 0 is the count of observable local fields passed to ViewDataBinding; none are
        // observed here.
        super(bindingComponent, root, 0);
        this.valueContainer = valueContainer;
        this.arrowImage = arrowImage;
        this.valueText = valueText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
}
