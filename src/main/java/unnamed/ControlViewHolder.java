/*
 * Binds a layout rooted at a ConstraintLayout, keeping its icon, progress bar and label in fields
 * typed Object, so each caller must cast them back to the view type passed in.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ControlViewHolder implements ViewBinding {


    public final Object root;

    public final Object icon;

    public final Object progressBar;

    public final Object label;

    public ControlViewHolder(ConstraintLayout root,
            ImageView icon, ProgressBar progressBar, TextView label) {
        this.root = root;
        this.icon = icon;
        this.progressBar = progressBar;
        this.label = label;
    }

    @Override
    public View getRoot() {
        // The cast holds because the constructor accepts only a ConstraintLayout for root.
        return (ConstraintLayout) root;
    }

}
