package unnamed;

import androidx.viewbinding.ViewBinding;
import android.content.ContentResolver;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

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

    /**
     * The fields hold different types depending on the constructor. getRootView casts root to
     * ConstraintLayout, so it works only for instances built with the first constructor.
     */
    public ControlViewHolder(ArrayList stringAdapter,
            UriCursorSource uriSource,
            UriResolver uriResolver,
            ContentResolver contentResolver) {
        this.root = uriSource;
        this.icon = uriResolver;
        this.progressBar = contentResolver;
        this.label = stringAdapter;
    }

    @Override
    public View getRoot() {
        return (ConstraintLayout) root;
    }

}
