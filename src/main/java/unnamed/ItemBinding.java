/*
 * Abstract data binding for a layout with an image, two text views and a nested list, keeping
 * direct references to those views for subclasses and callers.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemBinding extends ViewDataBinding {

    public final ImageView imageView;

    public final TextView primaryText;

    public final RecyclerView recyclerView;

    public final TextView secondaryText;

    public ItemBinding(View view, ImageView image, TextView text, TextView secondText, RecyclerView list, Object bindingComponent) {
        // The 0 tells ViewDataBinding there are no observable local fields to track.
        super(bindingComponent, view, 0);
        this.primaryText = text;
        this.recyclerView = list;
        this.imageView = image;
        this.secondaryText = secondText;
    }

}
