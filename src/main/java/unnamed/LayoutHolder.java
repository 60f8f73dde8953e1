/*
 * Holds the views of one of two layouts behind a single ViewBinding and records in kind which
 * constructor built it. Constructor 0 takes a ConstraintLayout root with a SurfaceView extra.
 * Constructor 1 takes a RelativeLayout root with an EmptyLoadingBinding extra. getRoot() casts the
 * shared root back according to kind.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.garrorio.wowtalkbiz.widget.CircularProgressBar;

public final class LayoutHolder implements ViewBinding {
    /**
     * 0 for the ConstraintLayout constructor and 1 for the RelativeLayout one; getRoot() reads it.
     */
    public final int kind;
    public final View first;
    public final View second;
    public final View third;

    public final ViewGroup root;
    /**
     * A SurfaceView for kind 0 and an EmptyLoadingBinding for kind 1, so callers must check kind
     * before casting.
     */
    public final Object extra;

    /**
     * The arguments arrive as first, third, second, but each is stored in the field of the same
     * name.
     */
    public LayoutHolder(ConstraintLayout root, TextView first, CircularProgressBar third, TextView second, SurfaceView extra) {
        this.kind = 0;
        this.root = root;
        this.first = first;
        this.third = third;
        this.second = second;
        this.extra = extra;
    }

    public LayoutHolder(RelativeLayout root, ImageButton first, TagFlowLayout second, RelativeLayout third, EmptyLoadingBinding extra) {
        this.kind = 1;
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.extra = extra;
    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0: return (ConstraintLayout) root;
            default: return (RelativeLayout) root;
        }
    }
}
