/*
 * Data binding base for the task title layout, holding the title EditText and the divider
 * TextView. The 0 passed to super is the binding's count of observed local fields.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TaskTitleBinding extends ViewDataBinding {
    public final EditText titleText;
    public final TextView divider;

    public TaskTitleBinding(Object bindingComponent, View root, EditText titleText, TextView divider) {
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.divider = divider;
    }
}
