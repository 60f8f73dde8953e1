/*
 * Long-click handler for two adapter kinds. Kind 0 treats source as a BaseViewHolder and target as
 * a BaseBinderAdapter. Any other kind treats source as an ItemListAdapter and target as a
 * CachedViewHolder. Both branches read the clicked position and run non-null checks, and both
 * return false, so the long click is never reported as consumed.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class LongClickListener2 implements View.OnLongClickListener {
    public final int kind;
    public final Object source;
    public final Object target;

    public LongClickListener2(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean consumed = false;
        switch (kind) {
            case 0:
                RecyclerView.ViewHolder viewHolder = (BaseViewHolder) source;
                Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                BaseBinderAdapter adapter = (BaseBinderAdapter) target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                int bindingPosition = viewHolder.getBindingAdapterPosition();
                // RecyclerView reports -1 when the holder has no position in its binding adapter;
                // then no lookup happens.
                if (bindingPosition != -1) {
                    // Subtracts one when adapter.U() is true, so binding position 3 becomes index
                    // 2.
                    int adapterPosition = bindingPosition - (adapter.U() ? 1 : 0);
                    int itemType = viewHolder.getItemViewType();
                    adapter.j0(itemType);
                    // getOrNull returns null instead of throwing when the index is outside l_2,
                    // for example -1.
                    Object binderPosition = CollectionsKt.getOrNull(adapter.l_2, adapterPosition);
                    if (binderPosition != null) {
                        Intrinsics.checkNotNullExpressionValue(v, "it");
                    }
                }
                return consumed;
            default:
                ItemListAdapter this$0 = (ItemListAdapter) source;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                RecyclerView.ViewHolder viewHolder2 = (CachedViewHolder) target;
                Intrinsics.checkNotNullParameter(viewHolder2, "$viewHolder");
                OnItemLongClickListener onItemLongClickListener = this$0.onItemLongClickListener;
                // The position and list size are read only when a long-click listener is set.
                if (onItemLongClickListener != null) {
                    int pos = viewHolder2.getAdapterPosition();
                    int listSize = this$0.items.size();
                    Intrinsics.checkNotNull(this$0.onItemLongClickListener);
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                }
                return consumed;
        }
    }
}
