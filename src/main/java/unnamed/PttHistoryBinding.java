package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

public final class PttHistoryBinding extends PttHistoryLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    public static final SparseIntArray viewsWithIds;

    /**
     * Dirty bits: 1 for a title binding change, 2 for the click handler, and 4 for full
     * invalidation. The initial -1 sets them all.
     */
    public long dirtyFlags = -1L;

    static {
        // Four view slots: 0 is the root, 1 the included title bar, 2 the swipe layout, and 3 the
        // list.
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts = layouts;
        layouts.a(new String[]{"title_bar_second_right_two_btns"}, new int[]{1}, new int[]{R.layout.title_bar_second_right_two_btns});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rv_ptt_history_list_swipe, 2);
        sparseIntArray.put(R.id.rv_ptt_history_list, 3);
    }

    public PttHistoryBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, includedLayouts, viewsWithIds));
    }

    // The views are mapped first so they can be handed to the superclass constructor.
    private PttHistoryBinding(DataBindingComponent bindingComponent, View view, Object[] mapBindings) {
        super(bindingComponent, view, (RecyclerView) mapBindings[3], (SwipeRefreshLayout) mapBindings[2], (ToolbarBinding) mapBindings[1]);
        ((LinearLayout) mapBindings[0]).setTag(null);
        ViewDataBinding binding = this.title;
        if (binding != null) {
            // Links the included binding so its changes reach this one.
            binding.mContainingBinding = this;
        }

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or the included title has work.
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long j;

        synchronized (this) {
            // Flags are read and cleared under the lock, and binding runs after releasing it.
            j = dirtyFlags;
            dirtyFlags = 0;
        }
        View.OnClickListener onClickListener = clickListener;
        // Mask 6 is bits 2 and 4. The click handler is pushed when it changed or on full
        // invalidation, not for bit 1 alone.
        if ((j & 6) != 0) {
            this.title.setClickListener(onClickListener);
        }
        // The title's bindings are executed on every pass.
        this.title.h();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        title.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setClickHandler(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        // Only local field 0, the title binding, is observed; its field 0 sets bit 1.
        if (localFieldId != 0) {
            return false;
        }
        ToolbarBinding titleBinding = (ToolbarBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }
}
