/*
 * Data binding base that passes a local field count of 0 to ViewDataBinding and keeps the bound
 * title TextView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding {
    public final TextView titleText;

    public TextBindingBase(Object _bindingComponent, View _root, TextView textView) {
        super(_bindingComponent, _root, 0);
        this.titleText = textView;
    }
}
