/*
 * Long-click handler for an item view in a BaseBinderAdapter list, holding the view holder, the
 * adapter and the item provider it was built for.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ItemLongClickListener3 implements View.OnLongClickListener {
    public final BaseViewHolder viewHolder;
    public final BaseBinderAdapter adapter;
    public final ItemProvider provider;

    public ItemLongClickListener3(BaseViewHolder baseViewHolder, BaseBinderAdapter baseBinderAdapter, ItemProvider itemProvider) {
        this.viewHolder = baseViewHolder;
        this.adapter = baseBinderAdapter;
        this.provider = itemProvider;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecyclerView.ViewHolder holder = this.viewHolder;
        // These Kotlin checks throw if a captured field is null.
        Intrinsics.checkNotNullParameter(holder, "$viewHolder");
        BaseQuickAdapter baseQuickAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "this$0");
        ItemProvider itemProvider = this.provider;
        Intrinsics.checkNotNullParameter(itemProvider, "$provider");
        // One is subtracted from the holder's position when adapter.U() is true before looking in
        // l_2, and getOrNull gives null rather than throwing when that index is out of range.
        // Example: position 3 with U() true looks at l_2 index 2.
        int bindingAdapterPosition = holder.getBindingAdapterPosition();
        if (bindingAdapterPosition != -1 && CollectionsKt.getOrNull(baseQuickAdapter.l_2, bindingAdapterPosition - (baseQuickAdapter.U() ? 1 : 0)) != null) {
            Intrinsics.checkNotNullExpressionValue(view, "v");
        }
        // Returns false on every path, so the long click is never reported as consumed.
        return false;
    }
}
