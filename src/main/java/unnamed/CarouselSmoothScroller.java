/*
 * Smooth scroller for a CarouselLayoutManager that delegates the a lookup to the manager and
 * computes offsets in f and g. Both offsets need a non-null B. f answers only when Y0 is true and
 * g only when it is false, so for a given state at most one of them can be nonzero.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends androidx.recyclerview.widget.p {
    public final CarouselLayoutManager layoutManager;

    public CarouselSmoothScroller(CarouselLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public final PointF a(int targetPosition) {
        return this.layoutManager.a(targetPosition);
    }

    @Override
    public final int f(int snapPreference, View view) {
        // The offset is w minus W0's result for the view's adapter position, truncated toward
        // zero: w = 500 and 320.5 give (int)179.5 = 179.
        if (this.layoutManager.B != null && this.layoutManager.Y0()) {
            int adapterPosition = RecyclerView.p.R(view);
            float targetCenter = this.layoutManager.V0(adapterPosition);
            float currentCenter = this.layoutManager.W0(adapterPosition, targetCenter);
            return (int)((float)this.layoutManager.w - currentCenter);
        } else {
            return 0;
        }
    }

    @Override
    public final int g(int snapPreference, View view) {
        // The same computation as f, taken on the opposite Y0 branch.
        if (this.layoutManager.B != null && !this.layoutManager.Y0()) {
            int adapterPosition = RecyclerView.p.R(view);
            float targetCenter = this.layoutManager.V0(adapterPosition);
            float currentCenter = this.layoutManager.W0(adapterPosition, targetCenter);
            return (int)((float)this.layoutManager.w - currentCenter);
        } else {
            return 0;
        }
    }
}
