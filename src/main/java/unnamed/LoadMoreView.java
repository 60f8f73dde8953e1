/*
 * Base for a list's load-more footer. Subclasses create the footer view and return its four state
 * child views; updateLoadMoreStatus shows the one child that matches the status and hides the
 * rest.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class LoadMoreView {

    public abstract View createLoadMoreView(ViewGroup viewGroup);

    public abstract View getLoadCompleteView(BaseViewHolder baseViewHolder);

    public abstract View getLoadEndView(BaseViewHolder baseViewHolder);

    public abstract View getLoadFailView(BaseViewHolder baseViewHolder);

    public abstract View getLoadingView(BaseViewHolder baseViewHolder);

    /**
     * Each getter is called on every update, so each must return a non-null view for this holder.
     * 0 is View.VISIBLE and 8 is View.GONE.
     */
    public final void updateLoadMoreStatus(BaseViewHolder baseViewHolder, LoadMoreStatus loadMoreStatus) {
        ParameterChecks.checkNotNullParameter(loadMoreStatus, "loadMoreStatus");
        // The status is checked for null first, because a switch on a null enum would throw.
        switch (loadMoreStatus) {
            case Complete:
                getLoadingView(baseViewHolder).setVisibility(8);
                getLoadCompleteView(baseViewHolder).setVisibility(0);
                getLoadFailView(baseViewHolder).setVisibility(8);
                getLoadEndView(baseViewHolder).setVisibility(8);
                break;
            case Loading:
                getLoadingView(baseViewHolder).setVisibility(0);
                getLoadCompleteView(baseViewHolder).setVisibility(8);
                getLoadFailView(baseViewHolder).setVisibility(8);
                getLoadEndView(baseViewHolder).setVisibility(8);
                break;
            case Fail:
                getLoadingView(baseViewHolder).setVisibility(8);
                getLoadCompleteView(baseViewHolder).setVisibility(8);
                getLoadFailView(baseViewHolder).setVisibility(0);
                getLoadEndView(baseViewHolder).setVisibility(8);
                break;
            case End:
                getLoadingView(baseViewHolder).setVisibility(8);
                getLoadCompleteView(baseViewHolder).setVisibility(8);
                getLoadFailView(baseViewHolder).setVisibility(8);
                getLoadEndView(baseViewHolder).setVisibility(0);
                break;
            // Any other status leaves every visibility as it was.
            default:
                break;
        }
    }
}
