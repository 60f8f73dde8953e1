/*
 * Declares the typed view references of one data-binding layout, which a generated subclass fills
 * once through the constructor so callers reach the views without lookups. Most entries are
 * ViewStubProxy objects wrapping stubs that inflate only on demand, while subtitle, avatar and
 * label are direct views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class BaseLayoutBinding extends ViewDataBinding {


    public final ViewStubProxy audioStub;
    public final ViewStubProxy toolbar;
    public final TextView subtitle;
    public final ImageView avatar;
    public final TextView label;
    public final ViewStubProxy leftButton;
    public final ViewStubProxy rightButton;
    public final ViewStubProxy centerButton;
    public final ViewStubProxy footerButton;

    
    /**
     * The parameter order differs from the field order, with avatar and label coming before
     * toolbar. Callers must pass the arguments in this constructor's order.
     */
    public BaseLayoutBinding(Object _bindingComponent, View _root, ViewStubProxy audioStub,  ImageView avatar,  TextView label, ViewStubProxy toolbar,  TextView subtitle,
                                ViewStubProxy leftButton, ViewStubProxy rightButton,
                                ViewStubProxy centerButton, ViewStubProxy footerButton) {
        // The third argument is the data-binding local field count, so zero means this layout
        // registers no observable fields to watch for changes.
        super(_bindingComponent, _root, 0);
        // Every field is final and assigned here, so whatever the subclass passes, including null,
        // stays for the binding's lifetime.
        this.audioStub = audioStub;
        this.avatar = avatar;
        this.label = label;
        this.toolbar = toolbar;
        this.subtitle = subtitle;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.centerButton = centerButton;
        this.footerButton = footerButton;
    }
}
