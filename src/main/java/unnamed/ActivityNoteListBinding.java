/*
 * Data binding for the note list screen. It looks up the toolbar include, the swipe-refresh
 * container and the list in the inflated layout by id. There are no bindable variables, so the
 * dirty flag only records that a rebind was requested, and executeBindings just clears it. The
 * click handler does not wait for a rebind: it goes straight to the toolbar's binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.garrorio.wowtalkbiz.R;

public class ActivityNoteListBinding extends ViewDataBinding {
    public final ToolbarBinding titleBarLayout;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    public View.OnClickListener clickHandler;
    public long mDirtyFlags;

    public ActivityNoteListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar is an included layout, so its root view is wrapped in its own binding, and
        // this binding talks to it through that object.
        titleBarLayout = ToolbarBindingImpl.bind(root.findViewById(R.id.title_bar_layout));
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        setRootTag(root);
    }

    public static ActivityNoteListBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller must add the root
        // view itself, for example through setContentView.
        return new ActivityNoteListBinding(null, inflater.inflate(R.layout.activity_note_list, null, false));
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        // Setting the handler here reaches the toolbar at once. executeBindings does nothing with
        // clickHandler, so a later rebind will not reapply it.
        titleBarLayout.setClickListener(clickHandler);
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
