/*
 * Binds a layout with an included title bar, a swipe-refresh layout and a RecyclerView, and passes
 * a click listener down to the title binding. dirtyFlags records what changed: bit 1 for a change
 * reported by the title binding, bit 2 for a new listener and bit 4 for invalidate-all.
 * executeBindings takes and clears these flags under the lock, hands the listener to the title
 * only when bit 2 or 4 was set, and then always runs the title's own pending bindings.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.garrorio.wowtalkbiz.R;


public final class PttHistoryBinding extends ViewDataBinding {

    public final ToolbarBinding title;

    public final SwipeRefreshLayout swipeLayout;

    public final RecyclerView recyclerView;

    public View.OnClickListener clickListener;

    /**
     * Starts with every bit set, though the constructor's invalidateAll replaces it with 4.
     */
    public long dirtyFlags = -1L;

    // Three view slots besides the root: the included title bar, the swipe layout and the list.
    public PttHistoryBinding(DataBindingComponent bindingComponent, View view) {
        // The 1 is the number of observed local fields; the title binding is field 0 in
        // onFieldChange.
        super(bindingComponent, view, 1);
        this.title = ToolbarBindingImpl.bind(view.findViewById(R.id.title_bar_layout));
        this.swipeLayout = view.findViewById(R.id.refresh_layout);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        ((LinearLayout) view).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work here, or in the included title binding, counts as pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (title.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long j;

        // Taking and clearing the flags under the lock means a change made during binding sets new
        // flags for the next pass.
        synchronized (this) {
            j = dirtyFlags;
            dirtyFlags = 0;
        }
        View.OnClickListener onClickListener = clickListener;
        // 6 covers bits 2 and 4. After invalidateAll the flags are 4, so the listener is passed
        // on; a title change alone sets 1, and 1 & 6 is 0, so it is not.
        if ((j & 6) != 0) {
            this.title.setClickListener(onClickListener);
        }
        this.title.executePendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any other pending bits.
            this.dirtyFlags = 4;
        }
        title.invalidateAll();
        requestRebind();
    }

    public final void setClickHandler(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 13 is the variable id that setVariable also accepts.
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Returning false tells the caller this binding has no such variable.
        if (variableId != 13) {
            return false;
        }
        setClickHandler((View.OnClickListener) value);
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        ToolbarBinding titleBinding = (ToolbarBinding) object;
        // Only field id 0 from the title binding marks it dirty; other ids report no change.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }
}
