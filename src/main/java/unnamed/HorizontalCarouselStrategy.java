/*
 * Maps carousel layout operations onto the horizontal axis for a CarouselLayoutManager.
 * Vertically, children span from the manager's top padding to getEndBound; positioning, offsets
 * and masks work along x. The start bound and trailing padding both depend on the manager's Z0()
 * result and u value.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class HorizontalCarouselStrategy extends CarouselStrategy {
    public final CarouselLayoutManager carouselLayoutManager;

    /**
     * Clips the mask (rectF) and its companion rect (rectF2) to the bounds in rectF3. When rectF2
     * straddles the left bound, both lefts move in by the overlap: left 10, bound 30 and right 50
     * move both lefts by 20. On the right side both rights shrink by the overlap, but never below
     * their own left.
     */
    @Override
    public final void adjustMaskBounds(RectF rectF, RectF rectF2, RectF rectF3) {
        float f = rectF2.left;
        float f2 = rectF3.left;
        if (f < f2 && rectF2.right > f2) {
            float f3 = f2 - f;
            rectF.left += f3;
            rectF2.left += f3;
        }
        float f4 = rectF2.right;
        float f5 = rectF3.right;
        if (f4 > f5 && rectF2.left < f5) {
            float f6 = f4 - f5;
            rectF.right = Math.max(rectF.right - f6, rectF.left);
            rectF2.right = Math.max(rectF2.right - f6, rectF2.left);
        }
    }

    @Override
    public final float getHorizontalMargins(RecyclerView.LayoutParams layoutParams) {
        return layoutParams.rightMargin + layoutParams.leftMargin;
    }

    public HorizontalCarouselStrategy(CarouselLayoutManager carouselLayoutManager) {
        super(0);
        this.carouselLayoutManager = carouselLayoutManager;
    }

    /**
     * The mask spans width f2, inset by f4 at each side, and height f from the top.
     */
    @Override
    public final RectF createMaskRect(float f, float f2, float f3, float f4) {
        return new RectF(f4, 0.0f, f2 - f4, f);
    }

    @Override
    public final int getEndBound() {
        RecyclerView.p pVar = this.carouselLayoutManager;
        return pVar.v - pVar.getPaddingBottom();
    }

    @Override
    public final int getLeadingPadding() {
        return 0;
    }

    @Override
    public final int getCarouselWidth() {
        return this.carouselLayoutManager.u;
    }

    @Override
    public final int getTopPadding() {
        return this.carouselLayoutManager.getPaddingTop();
    }

    /**
     * Top is fixed at the top padding and bottom at getEndBound; i and i2 give the left and right
     * edges.
     */
    @Override
    public final void layoutDecoratedWithMargins(View view, int i, int i2) {
        RecyclerView.p.X(view, i, this.carouselLayoutManager.getPaddingTop(), i2, getEndBound());
    }

    /**
     * Returns 0 when Z0() is true and u otherwise; getTrailingPadding returns the opposite pair.
     */
    @Override
    public final int getStartBound() {
        CarouselLayoutManager carouselLayoutManager = this.carouselLayoutManager;
        if (carouselLayoutManager.Z0()) {
            return 0;
        }
        return carouselLayoutManager.u;
    }

    @Override
    public final int getTrailingPadding() {
        CarouselLayoutManager carouselLayoutManager = this.carouselLayoutManager;
        return carouselLayoutManager.Z0() ? carouselLayoutManager.u : 0;
    }

    /**
     * Pulls the focal rect in by at least one whole pixel when rectF2 lies wholly outside rectF3.
     * A right of 40.3 becomes 39 when rectF2 is wholly left of the bounds, and a left of 10.2
     * becomes 12 when it is wholly right.
     */
    @Override
    public final void adjustFocalBounds(RectF rectF, RectF rectF2, RectF rectF3) {
        if (rectF2.right <= rectF3.left) {
            rectF.right = ((float) Math.floor(rectF.right)) - 1.0f;
        }
        if (rectF2.left >= rectF3.right) {
            rectF.left = ((float) Math.ceil(rectF.left)) + 1.0f;
        }
    }

    /**
     * Moves the view so the point rect.left + f lands at f2: rect.left 100, f 10 and f2 150 shift
     * it by 40, with any fraction truncated.
     */
    @Override
    public final void offsetChild(View view, Rect rect, float f, float f2) {
        view.offsetLeftAndRight((int) (f2 - (rect.left + f)));
    }
}
