/*
 * Abstract data binding for an included chatting layout. It holds the at-me icon and text and the
 * root relative layout, which the concrete subclass finds and passes to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ChattingIncludeBinding extends ViewDataBinding {
    public final ImageView atMeIcon;
    public final RelativeLayout rootLayout;
    public final TextView atMeText;

    public ChattingIncludeBinding(Object bindingComponent, View root, ImageView atMeIcon, RelativeLayout rootLayout, TextView atMeText) {
        // 0 observable local fields are tracked.
        super(bindingComponent, root, 0);
        this.atMeIcon = atMeIcon;
        this.rootLayout = rootLayout;
        this.atMeText = atMeText;
    }
}
