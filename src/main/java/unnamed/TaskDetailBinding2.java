package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailViewModel;

public final class TaskDetailBinding2 extends SearchListBinding {

    public static final SparseIntArray idIndexMap = new SparseIntArray();

    /**
     * Bits 1, 4 and 8 come from state fields 0, 4 and 18. Bit 2 comes from setTask and bit 16 from
     * a full rebind. Bits 32 and 64 are set only inside g.
     */
    public long dirtyFlags;

    static {
        idIndexMap.put(R.id.title_bar, 3);
        idIndexMap.put(R.id.task_swipe_layout, 4);
        idIndexMap.put(R.id.task_detail_list, 5);
        idIndexMap.put(R.id.comment_content, 6);
    }

    public TaskDetailBinding2(Object bindingComponent, View root, EditText searchBox, Button cancelButton, RelativeLayout rootLayout, RecyclerView listView, SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, searchBox, cancelButton, rootLayout, listView, swipeRefreshLayout);
    }

    @Override
    public final void g() {
        long dirty;
        int visibility;
        boolean hasState;
        boolean saveEnabled;
        // Snapshot and clear under the lock, so a change that arrives during this pass sets new
        // bits for the next pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TaskDetailViewModel model = this.viewModel;
        TaskDetailViewModel.ObservableState state = null;
        // 31 covers bits 1 through 16, so any pending change enters here.
        if ((dirty & 31) != 0) {
            if (model != null) {
                state = model.state;
            }
            // Re-register the observer on the view model's state when it changed.
            if (state == null) {
                WeakListener listener = k[0];
                if (listener != null) {
                    listener.a();
                }
            } else {
                WeakListener listener = k[0];
                CreateWeakListener listenerFactory = ViewDataBinding.w;
                if (listener == null) {
                    q(0, state, listenerFactory);
                } else if (listener.c != state) {
                    listener.a();
                    q(0, state, listenerFactory);
                }
            }
            // 23 = 1|2|4|16 drives root visibility; 27 = 1|2|8|16 drives the button state.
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
                    // With no state the root is GONE (8); otherwise it is VISIBLE (0).
                    visibility = 8;
                } else {
                    visibility = 0;
                }
            } else {
                visibility = 0;
            }
            if ((dirty & 27) != 0 && state != null) {
                saveEnabled = state.saveEnabled;
            } else {
                saveEnabled = false;
            }
        } else {
            visibility = 0;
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
    public final boolean k() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            // Assigning 16 instead of OR-ing loses no work, because 16 is part of every mask that
            // g checks.
            this.dirtyFlags = 16;
        }
        r();
    }

    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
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
        e(22);
        r();
    }
}
