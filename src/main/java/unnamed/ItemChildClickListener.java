/*
 * Callback for a click on a child view inside an adapter item, given the adapter and position.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * description ：item内部view 点击事件
 */

public interface ItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
