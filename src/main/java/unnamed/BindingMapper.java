/*
 * Abstract base for mappers that turn a view or an array of views into a data-binding object for
 * an int id, and that look that id up from a layout tag string; by default it has no child
 * mappers.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

public abstract class BindingMapper {

    public List<BindingMapper> getChildren() {
        return Collections.emptyList();
    }

    public abstract ViewDataBinding createBindings(DataBindingComponent bindingComponent, View[] views, int i);

    public abstract ViewDataBinding createBinding(DataBindingComponent bindingComponent, View view, int i);

    public abstract int getLayoutIdForTag(String str);
}
