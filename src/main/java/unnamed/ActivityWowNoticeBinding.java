/*
 * Data binding for the notice screen. It locates the title bar include, the refresh layout and the
 * recycler view through mapBindings, using the index table built in the static block. It has no
 * bindable variables, so the dirty flag only marks that a rebind was requested and executeBindings
 * just clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.R;

public class ActivityWowNoticeBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each view id maps to a slot in the array that mapBindings fills. bind reads slots 1 to 3
        // back by these same numbers, so changing a number here means changing the matching index
        // in bind.
        sViewsWithIds.put(R.id.title_bar_layout, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final TitleBarBinding3 titleBarLayout;
    public long mDirtyFlags;

    public ActivityWowNoticeBinding(Object bindingComponent, View root, RecyclerView recyclerView,
                                    SwipeRefreshLayout refreshLayout, TitleBarBinding3 titleBarLayout) {
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBarLayout = titleBarLayout;
    }

    public static ActivityWowNoticeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_wow_notice, null, false));
    }

    public static ActivityWowNoticeBinding bind(View view) {
        // 4 is the array size, covering slots 0 to 3, so the highest index used in the table must
        // stay below it.
        Object[] views = mapBindings(null, view, 4, null, sViewsWithIds);
        ActivityWowNoticeBinding binding = new ActivityWowNoticeBinding(null, view, (RecyclerView) views[3],
                (SwipeRefreshLayout) views[2], TitleBarBinding3.bind((View) views[1]));
        // Tagging the root lets the binding be found again from the view later.
        binding.setRootTag(view);
        return binding;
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
        // One bit stands for "everything dirty", because no variable has its own bit.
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
