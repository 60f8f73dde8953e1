/*
 * Binds a TaskDetailViewModel to views: the model's observable state enables the cancel button
 * from hasContent and hides the root layout when there is no state. Pending work is tracked as
 * bits in dirtyFlags, set by setTask, invalidateAll and onFieldChange under the instance lock.
 * executeBindings reads and clears those bits in one synchronized step and then updates only the
 * views whose bits are set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;

public final class TaskDetailBinding2 extends SearchListBinding {

    /**
     * Gives the slots in the mapped views array for ids without binding expressions; slot 3 is the
     * included filter layout.
     */
    public static final SparseIntArray idIndexMap = new SparseIntArray();

    /**
     * Bits 1, 4 and 8 come from state fields 0, 4 and 18. Bit 2 comes from setTask and bit 16 from
     * a full rebind. Bits 32 and 64 are set only inside executeBindings.
     */
    public long dirtyFlags = -1L;

    static {
        idIndexMap.put(R.id.title_bar, 3);
        idIndexMap.put(R.id.task_swipe_layout, 4);
        idIndexMap.put(R.id.task_detail_list, 5);
        idIndexMap.put(R.id.comment_content, 6);
    }

    public TaskDetailBinding2(Object bindingComponent, View root, EditText searchBox, Button cancelButton, RelativeLayout rootLayout, RecyclerView listView, SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, searchBox, cancelButton, rootLayout, listView, swipeRefreshLayout);
    }

    public TaskDetailBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 7-slot array, and the private constructor reads the views from fixed
        // slots in it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, idIndexMap));
    }

    private TaskDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] views) {
        this(bindingComponent, root, (EditText) views[6], (Button) views[2], (RelativeLayout) views[1], (RecyclerView) views[5], (SwipeRefreshLayout) views[4]);
        // The included layout is bound, but its binding is not kept.
        if (views[3] != null) {
            FilterBinding.bind((View) views[3]);
        }
        ((RelativeLayout) views[0]).setTag(null);
        cancelButton.setTag(null);
        rootLayout.setTag(null);
        setRootTag(root);
        // Marking everything dirty makes the first executeBindings set every bound view.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        int visibility;
        boolean hasState;
        boolean saveEnabled;
        // Taking and clearing the flags together keeps changes that arrive during binding for the
        // next pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TaskDetailViewModel model = this.viewModel;
        TaskDetailViewModel.ObservableState state = null;
        // The masks are 31 for any input, 23 for bits 1, 2, 4 and 16 (visibility) and 27 for bits
        // 1, 2, 8 and 16 (enabled); a change to field 18 alone sets 8, which updates the button
        // but leaves the root layout's visibility untouched.
        if ((dirty & 31) != 0) {
            if (model != null) {
                state = model.state;
            }
            // Registering local field 0 on the current state routes its changes to onFieldChange;
            // a null state drops the observation.
            updateRegistration(0, state);
            if ((dirty & 23) != 0) {
                if (state != null) {
                    hasState = true;
                } else {
                    hasState = false;
                }
                if ((dirty & 23) != 0) {
                    if (hasState) {
                        dirty |= 64;
                    } else {
                        dirty |= 32;
                    }
                }
                if (!hasState) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
            } else {
                visibility = View.VISIBLE;
            }
            if ((dirty & 27) != 0 && state != null) {
                // safeUnbox turns a null hasContent into false.
                saveEnabled = safeUnbox(state.hasContent);
            } else {
                saveEnabled = false;
            }
        } else {
            visibility = View.VISIBLE;
            saveEnabled = false;
        }
        if ((dirty & 27) != 0) {
            this.cancelButton.setEnabled(saveEnabled);
        }
        if ((dirty & 23) != 0) {
            this.rootLayout.setVisibility(visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 16 instead of OR-ing loses no work, because 16 is part of every mask that
            // executeBindings checks.
            this.dirtyFlags = 16;
        }
        // The rebind is scheduled rather than run here, so several invalidations before it runs
        // are handled in one pass.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                TaskDetailViewModel.ObservableState state = (TaskDetailViewModel.ObservableState) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                } else if (fieldId == 4) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                } else if (fieldId == 18) {
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                } else {
                    // Returning false for other field ids stops the base class from scheduling a
                    // rebind.
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void setTask(TaskDetailViewModel task) {
        this.viewModel = task;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // 22 is the same variable id that setVariable accepts.
        notifyPropertyChanged(22);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 22 is used by this layout; returning false tells the caller the
        // variable was not applied.
        if (variableId == 22) {
            setTask((TaskDetailViewModel) variable);
            return true;
        }
        return false;
    }
}
