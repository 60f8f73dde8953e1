/*
 * Supplies the footer that a BaseQuickAdapter list shows while more items load. createLoadMoreView
 * inflates the footer layout. Each getter then looks up, by ID, the child that matches one of four
 * states: loading, load complete, load failed and no more data. The getters only work on a holder
 * built from that inflated layout, since the IDs belong to it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.garrorio.wowtalkbiz.R;

/**
 * Every getter returns its child from the holder passed in, so nothing is cached across holders.
 */
public final class LoadMoreViewFactory extends LoadMoreView {
    @Override // unnamed.LoadMoreView
    public final View getLoadCompleteView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_complete_view);
    }

    @Override // unnamed.LoadMoreView
    public final View getLoadEndView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_end_view);
    }

    @Override // unnamed.LoadMoreView
    public final View getLoadFailView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_fail_view);
    }

    @Override // unnamed.LoadMoreView
    public final View getLoadingView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_loading_view);
    }

    @Override // unnamed.LoadMoreView
    public final View createLoadMoreView(ViewGroup viewGroup) {
        // The parent must not be null; the inflated view is created for that parent.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return ContinuationBuilder.inflate(R.layout.brvah_quick_view_load_more, viewGroup);
    }
}
