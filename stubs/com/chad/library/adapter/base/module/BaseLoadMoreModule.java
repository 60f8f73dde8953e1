/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, v3), which no registry serves:
 * the load-more row at the end of a list. When the row comes into view while loading is enabled
 * and the last load completed, it turns to "loading" and calls the listener; the app then reports
 * complete (more may come), end (nothing more) or fail (tap the row to retry). With
 * isEnableLoadMoreIfNotFullPage off, a list whose rows all show whole asks for no more.
 */
package com.chad.library.adapter.base.module;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import unnamed.Releasable;

public class BaseLoadMoreModule {

    public enum Status { Complete, Loading, Fail, End }

    private final BaseQuickAdapter<?, ?> adapter;
    private Releasable listener;
    private boolean enableLoadMore;
    private boolean endGone;
    private Status status = Status.Complete;
    public boolean isAutoLoadMore = true;
    public boolean isEnableLoadMoreIfNotFullPage = true;

    public BaseLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public Status getLoadMoreStatus() {
        return status;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public boolean isLoadMoreEnabled() {
        return isEnableLoadMore();
    }

    public void setEnableLoadMore(boolean enable) {
        boolean had = hasLoadMoreView();
        enableLoadMore = enable;
        boolean has = hasLoadMoreView();
        if (had && !has) {
            adapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else if (!had && has) {
            status = Status.Complete;
            adapter.notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void setOnLoadMoreListener(Releasable listener) {
        this.listener = listener;
        setEnableLoadMore(true);
    }

    /** The row shows: loading is on, someone listens, the list has items, and the end is not hidden. */
    public boolean hasLoadMoreView() {
        if (listener == null || !enableLoadMore || adapter.getData().isEmpty()) {
            return false;
        }
        return !(status == Status.End && endGone);
    }

    public int getLoadMoreViewPosition() {
        if (adapter.hasEmptyView()) {
            return -1;
        }
        return adapter.getHeaderLayoutCount() + adapter.getData().size() + adapter.getFooterLayoutCount();
    }

    /** Called when the adapter is given a new list. */
    public void reset() {
        status = Status.Complete;
        endGone = false;
    }

    /** The last load brought items; more may come. */
    public void loadMoreComplete() {
        if (!hasLoadMoreView()) {
            return;
        }
        status = Status.Complete;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    /** Nothing more to load; gone hides the row. */
    public void loadMoreEnd(boolean gone) {
        if (!hasLoadMoreView()) {
            return;
        }
        int position = getLoadMoreViewPosition();
        endGone = gone;
        status = Status.End;
        if (gone) {
            adapter.notifyItemRemoved(position);
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** The last load failed; a tap on the row retries. */
    public void loadMoreFail() {
        if (!hasLoadMoreView()) {
            return;
        }
        status = Status.Fail;
        adapter.notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * The app asks for the next page when the row comes into view after a completed load; with
     * isEnableLoadMoreIfNotFullPage off, only when the list's rows fill more than its height.
     */
    void autoLoadMore() {
        if (!isAutoLoadMore || status != Status.Complete || listener == null) {
            return;
        }
        status = Status.Loading;
        RecyclerView rv = adapter.getRecyclerView();
        if (rv != null) {
            rv.post(() -> {
                if (isEnableLoadMoreIfNotFullPage || fillsPage(rv)) {
                    listener.release();
                } else {
                    status = Status.Complete;
                }
            });
        } else {
            listener.release();
        }
    }

    /** Whether the laid-out list shows its first or its last row (the load-more row) only in part or not at all. */
    private boolean fillsPage(RecyclerView rv) {
        if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
            return true;
        }
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        return manager.findFirstCompletelyVisibleItemPosition() != 0
                || manager.findLastCompletelyVisibleItemPosition() + 1 != adapter.getItemCount();
    }

    public BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setMinHeight((int) (48 * parent.getResources().getDisplayMetrics().density));
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BaseViewHolder holder = new BaseViewHolder(text);
        text.setOnClickListener(v -> {
            if (status == Status.Fail) {
                status = Status.Complete;
                adapter.notifyItemChanged(getLoadMoreViewPosition());
            }
        });
        return holder;
    }

    public void bindLoadMoreViewHolder(BaseViewHolder holder) {
        autoLoadMore();
        String label;
        switch (status) {
            case Loading:
                label = "Loading…";
                break;
            case Fail:
                label = "Loading failed. Tap to retry.";
                break;
            case End:
                label = "No more";
                break;
            default:
                label = "";
        }
        ((TextView) holder.itemView).setText(label);
    }

    public void setLoadMoreEnabled(boolean enable) { setEnableLoadMore(enable); }
}
