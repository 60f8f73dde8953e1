/*
 * Binds a cover layout: the root view is cast to ConstraintLayout, which throws ClassCastException
 * for any other type, and the ViewPager2 with id coverVP is looked up once at construction.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import org.garrorio.wowtalkbiz.R;

public final class CoverLayoutBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ViewPager2 coverPager;

    public CoverLayoutBinding(View root) {
        this.root = (ConstraintLayout) root;
        coverPager = root.findViewById(R.id.coverVP);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static CoverLayoutBinding bind(View root) {
        return new CoverLayoutBinding(root);
    }
}
