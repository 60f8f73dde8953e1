package unnamed;

import androidx.viewbinding.ViewBindings;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.garrorio.wowtalkbiz.R;

public final class CoverLayoutBinding extends ListScreenBinding {
    /**
     * Slots 0 and 1 (root and collapsing toolbar) have no entry here. They are filled from the
     * layout's tags by mapBindings.
     */
    public static final SparseIntArray viewIdIndices = new SparseIntArray();
    public long dirtyFlags;

    static {
        viewIdIndices.put(R.id.title_bar_layout, 2);
        viewIdIndices.put(R.id.coverLayout, 3);
        viewIdIndices.put(R.id.appBarLayout, 4);
        viewIdIndices.put(R.id.rv, 5);
        viewIdIndices.put(R.id.pullDownIV, 6);
    }

    public CoverLayoutBinding(DataBindingComponent component, View view) {
        // 7 is the slot count, covering indices 0 to 6.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, viewIdIndices));
    }

    private CoverLayoutBinding(DataBindingComponent component, View view, Object[] objs) {
        super(component, view, (AppBarLayout) objs[4], bindCover(objs[3]), (ImageView) objs[6], (RecyclerView) objs[5],
                objs[2] != null ? FilterBinding.bind((View) objs[2]) : null);
        // Starts fully dirty; invalidateAll then narrows this to the single flag.
        this.dirtyFlags = -1L;
        ((ConstraintLayout) objs[0]).setTag((Object) null);
        ((CollapsingToolbarLayout) objs[1]).setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    // The cover section is optional in the layout; when present it must contain the cover pager.
    private static CoverViewBinding bindCover(Object cover) {
        // An absent cover gives null, but a present cover without coverVP throws.
        if (cover != null) {
            int id = R.id.coverVP;
            View t = (View) cover;
            ConstraintLayout coverLayout = (ConstraintLayout) t;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(t, id);
            if (pager == null) {
                String resName = t.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resName));
            }
            return new CoverViewBinding(coverLayout, pager);
        } else {
            return null;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no bound variables, so executing bindings only clears the dirty flags.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        // The rebind is requested outside the lock.
        this.requestRebind();
    }

    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        // No observable fields are tracked, so changes never mark this binding dirty.
        return false;
    }
}
