/*
 * Abstract data-binding holder for one layout that keeps direct references to its action button,
 * close button and text input, handed in by the subclass's constructor.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindingBase2 extends ViewDataBinding {
    public static final int DEFAULT_BIND_FLAGS = 0;

    public final Button actionButton;

    public final ImageButton closeButton;

    public final EditText inputText;

    public ActivityBindingBase2(Object obj, View view, Button button, ImageButton imageButton, EditText editText) {
        // The 0 tells ViewDataBinding that this binding observes no local fields.
        super(obj, view, 0);
        this.actionButton = button;
        this.closeButton = imageButton;
        this.inputText = editText;
    }
}
