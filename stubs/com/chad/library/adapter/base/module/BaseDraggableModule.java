/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, v3), which no registry serves:
 * the drag support of an adapter. A drag starts by a long press on the row, or on its toggle
 * view when one is set, and moves the item in the adapter's list.
 */
package com.chad.library.adapter.base.module;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * Supports drag only: unlike the library module, it has no swipe and never calls a drag listener.
 */
public class BaseDraggableModule {
    public boolean isDragEnabled;
    public int toggleViewId;
    public final DragAndSwipeCallback itemTouchHelperCallback;
    public final ItemTouchHelper itemTouchHelper;
    private final BaseQuickAdapter<?, ?> adapter;
    private boolean dragOnLongPressEnabled = true;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
        this.itemTouchHelperCallback = new DragAndSwipeCallback(this);
        this.itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
    }

    public boolean isDragOnLongPressEnabled() {
        return dragOnLongPressEnabled;
    }

    public void setDragOnLongPressEnabled(boolean enabled) {
        dragOnLongPressEnabled = enabled;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void initView(BaseViewHolder holder) {
        if (!isDragEnabled || toggleViewId == 0) {
            return;
        }
        View toggleView = holder.itemView.findViewById(toggleViewId);
        // With dragOnLongPressEnabled off, the toggle view gets no listener and no drag can start
        // from it, unlike the library, which then starts the drag on touch down.
        if (toggleView != null && dragOnLongPressEnabled) {
            toggleView.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        }
    }

    public boolean isLongPressDragOnRow() {
        return isDragEnabled && dragOnLongPressEnabled && toggleViewId == 0;
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getBindingAdapterPosition() - adapter.getHeaderLayoutCount();
        int to = target.getBindingAdapterPosition() - adapter.getHeaderLayoutCount();
        List<?> data = adapter.getData();
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        adapter.notifyItemMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
    }
}
