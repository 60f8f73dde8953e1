package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class BaseLayoutBinding extends ViewDataBinding {


    public final TitleBarItem titleBar;
    public final TitleBarItem toolbar;
    public final TextView subtitle;
    public final ImageView image;
    public final TextView label;
    public final TitleBarItem leftButton;
    public final TitleBarItem rightButton;
    public final TitleBarItem centerButton;
    public final TitleBarItem footerButton;

    
    /**
     * The parameter order differs from the field order, with image and label coming before
     * toolbar. Callers must pass the arguments in this constructor's order.
     */
    public BaseLayoutBinding(Object _bindingComponent, View _root, TitleBarItem titleBar,  ImageView image,  TextView label, TitleBarItem toolbar,  TextView subtitle,
                                TitleBarItem leftButton, TitleBarItem rightButton,
                                TitleBarItem centerButton, TitleBarItem footerButton) {
        // A count of 0 means the binding tracks no observable local fields.
        super(_bindingComponent, _root, 0);
        this.titleBar = titleBar;
        this.image = image;
        this.label = label;
        this.toolbar = toolbar;
        this.subtitle = subtitle;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.centerButton = centerButton;
        this.footerButton = footerButton;
    }
}
