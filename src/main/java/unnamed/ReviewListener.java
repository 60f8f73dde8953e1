package unnamed;

import org.weldabex.api.Review;

/**
 * 接收 Review 的回调
 */
public interface ReviewListener {
    /**
     * Called with each Review received.
     */
    public void onReviewReceived(Review review);
}
