/*
 * Abstract data-binding class that exposes a form's container layout, text input and label views,
 * which subclasses pass in through the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InputFormBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final EditText inputField;
    public final TextView label;

    public InputFormBinding(Object dataBindingComponent,
                               View root,
                               LinearLayout container,
                               EditText inputField,
                               TextView label) {
        // The 0 is the count of observable local fields, so this binding watches none.
        super(dataBindingComponent, root, 0);
        this.container = container;
        this.inputField = inputField;
        this.label = label;
    }
}
