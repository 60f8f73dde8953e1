/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, v3), which no registry serves:
 * an adapter that implements this gets a load-more row.
 */
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface LoadMoreModule {
    default BaseLoadMoreModule create(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }
}
