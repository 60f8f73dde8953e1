/*
 * Adapts a plain item-click callback to onItemChildClick2: implementers supply only that method,
 * and every onItemClick call is forwarded to it unchanged.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public interface ItemChildClickListener2 extends OnItemClickListener {
    void onItemChildClick2(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position);

    @Override
    default void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onItemChildClick2(adapter, view, position);
    }
}
