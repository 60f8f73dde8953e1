/*
 * Adapter base for lists with a single item type. The constructor registers one delegate that
 * reports the fixed view type and routes both binding calls to the subclass's convert.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseArray;

import java.util.List;

public abstract class SingleTypeAdapter<T> extends ItemAdapterBase<T> {
    public final int viewType;

    public SingleTypeAdapter(List<? extends T> data, int viewType) {
        super(data);

        Intrinsics.checkNotNullParameter(data, "data");

        this.viewType = viewType;

        ItemDelegate<T> itemDelegate = new ItemDelegate<T>() {
            @Override
            public int getItemViewType() {
                return SingleTypeAdapter.this.viewType;
            }

            @Override
            public void convertItem(CachedViewHolder holder, T item, int position) {
                SingleTypeAdapter.this.convert(holder, item, position);
            }

            @Override
            public void convertWithPayloads(CachedViewHolder holder, T item, int position, List<?> payloads) {
                // Payloads are checked for null but otherwise ignored, so a partial update rebinds
                // the whole item.
                Intrinsics.checkNotNullParameter(payloads, "payloads");
                SingleTypeAdapter.this.convert(holder, item, position);
            }
        };

        // 以当前数量为键注册该委托
        ItemDelegateManager delegateManager = this.delegateManager;
        // The key is the number of delegates already registered, so a first registration gets key
        // 0.
        SparseArray delegates = (SparseArray) delegateManager.delegates;
        delegates.put(delegates.size(), itemDelegate);
    }

    /**
     * 将子项数据绑定到ViewHolder；子类必须实现。
     *
     * @param holder   ViewHolder
     * @param item     子项实体
     * @param position 子项下标
     */
    public abstract void convert(CachedViewHolder holder, T item, int position);
}
