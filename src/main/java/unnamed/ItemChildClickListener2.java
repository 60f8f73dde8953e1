package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemChildClickListener2 {
    /**
     * Receives the adapter, the clicked child view and the item's position.
     */
    void onItemChildClick2(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position);
}
