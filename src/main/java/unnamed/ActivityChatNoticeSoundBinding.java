/*
 * Data binding for a layout with a title bar and a recycler view, and no bound variables. The
 * public constructor maps the inflated views into slots through sViewsWithIds. It passes them to
 * the private constructor, which wraps the title bar in its own binding and asks for a first
 * rebind. A rebind only clears the dirty flag, since nothing is bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;

public class ActivityChatNoticeSoundBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * three slots are needed.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TitleBarBinding titleBar;
    /**
     * Starts at -1 so hasPendingBindings is true until the first executeBindings. invalidateAll
     * sets it to 1, and any non-zero value means a rebind is due.
     */
    public long mDirtyFlags = -1L;

    public ActivityChatNoticeSoundBinding(Object bindingComponent, View root, ConstraintLayout rootLayout,
                                          RecyclerView recyclerView, TitleBarBinding titleBar) {
        super(bindingComponent, root, 0);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    public ActivityChatNoticeSoundBinding(Object bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(null, root, 3, null, sViewsWithIds));
    }

    private ActivityChatNoticeSoundBinding(Object bindingComponent, View root, Object[] views) {
        // If the title bar view is missing, titleBar stays null instead of failing inside bind.
        this(bindingComponent, root, (ConstraintLayout) views[0], (RecyclerView) views[2], views[1] != null ? TitleBarBinding.bind((View) views[1]) : null);
        // The layout tag was only needed to find the view. setRootTag then ties the root to this
        // binding.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void scheduleRebind() {
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    public void invalidateAll() {
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
