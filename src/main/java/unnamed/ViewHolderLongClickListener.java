/*
 * Handles a long press on a list row from a multi-provider adapter. It finds the row's item
 * position and looks it up in the adapter's l_2 list, then returns false, so the long press is not
 * consumed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ViewHolderLongClickListener implements View.OnLongClickListener {
    public final BaseViewHolder viewHolder;
    public final BaseProviderMultiAdapter adapter;
    public final BaseItemProvider provider;

    public ViewHolderLongClickListener(BaseViewHolder baseViewHolder, BaseProviderMultiAdapter baseQuickAdapter, BaseItemProvider baseItemProvider) {
        this.viewHolder = baseViewHolder;
        this.adapter = baseQuickAdapter;
        this.provider = baseItemProvider;
    }

    @Override
    public final boolean onLongClick(View view) {
        RecyclerView.D boundViewHolder = viewHolder;
        Intrinsics.checkNotNullParameter(boundViewHolder, "$viewHolder");
        BaseQuickAdapter this$0 = adapter;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(this.provider, "$provider");
        int position = boundViewHolder.getBindingAdapterPosition();
        // NO_POSITION comes back when the holder has no current adapter position, and then the
        // lookup is skipped; otherwise one is subtracted when U() is true, so position 3 becomes
        // item 2.
        if (position != RecyclerView.NO_POSITION) {
            int itemPosition = position - (this$0.U() ? 1 : 0);
            Intrinsics.checkNotNullExpressionValue(view, "v");
            this$0.l_2.get(itemPosition);
        }
        return false;
    }
}
