/*
 * A view binding whose filled fields depend on the constructor and kind that built it. The
 * four-argument form fills either the thumbnail and play icon or the add button and target name;
 * the five-argument form fills the app bar, list and two nested bindings. Fields a form does not
 * fill stay null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class ConfigureBinding implements ViewBinding {
    public final ViewGroup root;
    public final int kind;
    public Button addButton;
    public Object submissionTargetName;
    public ImageView thumbnail;
    public ImageView playIcon;
    public AppBarLayout appBarLayout;
    public RecyclerView dataRV;
    public ItemViewBinding favoriteTypesLayout;
    public FooterBar titleBarLayout;

    public ConfigureBinding(ViewGroup root, View first, View second, int kind) {
        this.root = root;
        this.kind = kind;
        // Kind 6 casts both views to ImageView; any other kind casts first to Button, and a view
        // of another type throws ClassCastException here.
        if (kind == 6) {
            thumbnail = (ImageView) first;
            playIcon = (ImageView) second;
        } else {
            addButton = (Button) first;
            submissionTargetName = second;
        }
    }

    /**
     * This form sets kind 0, which the other constructor also gives when passed 0, so kind alone
     * doesn't show which fields are set.
     */
    public ConfigureBinding(ConstraintLayout root, AppBarLayout appBarLayout, RecyclerView dataRV,
            ItemViewBinding favoriteTypesLayout, FooterBar titleBarLayout) {
        this.root = root;
        this.kind = 0;
        this.appBarLayout = appBarLayout;
        this.dataRV = dataRV;
        this.favoriteTypesLayout = favoriteTypesLayout;
        this.titleBarLayout = titleBarLayout;
    }

    @Override
    public ViewGroup getRoot() {
        return root;
    }
}
