/*
 * Toggles the tapped resource's key in the adapter's selectedIds, removing it if present and
 * adding it otherwise. notifyItemChanged then rebinds only that row, so convert refreshes its
 * selected marker; without the call the row would keep showing the old state.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ResourceItemClickListener implements OnItemClickListener {

    public final ResourceListActivity activity;

    public ResourceItemClickListener(ResourceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoogleAppsBaseActivity.KeyValueItem item = activity.adapter.l_2.get(position);
        ArrayList<String> selectedIds = activity.adapter.selectedIds;
        if (selectedIds.contains(item.key)) {
            selectedIds.remove(item.key);
        } else {
            selectedIds.add(item.key);
        }
        activity.adapter.notifyItemChanged(position);
    }
}
