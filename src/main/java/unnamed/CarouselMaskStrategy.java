/*
 * Supplies vertical-axis geometry for a carousel layout. Margins, overlap masking, keyline
 * rounding and child offsets all work on top and bottom, while the horizontal extent comes from
 * the wrapped CarouselLayoutManager's paddings. Both insets are zero.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselMaskStrategy extends CarouselStrategy {
    public final CarouselLayoutManager carouselManager;

    public CarouselMaskStrategy(CarouselLayoutManager carouselLayoutManager) {
        super(1);
        this.carouselManager = carouselLayoutManager;
    }

    @Override
    public final void adjustOverlap(RectF rectF, RectF rectF2, RectF rectF3) {
        // If the second rectangle starts above the third's top and reaches past it, the gap is
        // added to the tops of the first and third: tops 10 and 20 with a second bottom of 50 push
        // both down by 10.
        float f = rectF2.top;
        float f2 = rectF3.top;
        if (f < f2 && rectF2.bottom > f2) {
            float verticalMaskSize = f2 - f;
            rectF.top += verticalMaskSize;
            rectF3.top += verticalMaskSize;
        }
        // Mirror case at the bottom: second bottom 100, third bottom 80 and second top 50 trim 20
        // off the first and second bottoms, and a bottom never moves above its own top.
        float f3 = rectF2.bottom;
        float f4 = rectF3.bottom;
        if (f3 > f4 && rectF2.top < f4) {
            float verticalMaskSize2 = f3 - f4;
            rectF.bottom = Math.max(rectF.bottom - verticalMaskSize2, rectF.top);
            rectF2.bottom = Math.max(rectF2.bottom - verticalMaskSize2, rectF2.top);
        }
    }

    @Override
    public final float getMarginSize(RecyclerView.LayoutParams layoutParams) {
        return (float) (layoutParams.topMargin + layoutParams.bottomMargin);
    }

    @Override
    public final RectF createRect(float childWHByOrientation, float decoratedWHByOrientation, float start, float lineIndex) {
        // Spans the decorated width horizontally and trims start from both ends vertically: a
        // child height of 100 with start 10 gives top 10 and bottom 90.
        return new RectF(0.0f, start, decoratedWHByOrientation, childWHByOrientation - start);
    }

    @Override
    public final int getMaxScrollOffset() {
        return this.carouselManager.v;
    }

    @Override
    public final int getMinScrollOffset() {
        return this.carouselManager.v;
    }

    @Override
    public final int getStartPadding() {
        return this.carouselManager.getPaddingLeft();
    }

    @Override
    public final int getEndPadding() {
        CarouselLayoutManager carouselLayoutManager = this.carouselManager;
        return carouselLayoutManager.u - carouselLayoutManager.getPaddingRight();
    }

    @Override
    public final int getTopInset() {
        return 0;
    }

    @Override
    public final int getBottomInset() {
        return 0;
    }

    @Override
    public final void layoutChild(View view, int anchorPos, int magnitude) {
        CarouselLayoutManager carouselLayoutManager = this.carouselManager;
        RecyclerView.p.X(view, carouselLayoutManager.getPaddingLeft(), anchorPos, getEndPadding(), magnitude);
    }

    @Override
    public final void roundKeyline(RectF rectF, RectF rectF2, RectF rectF3) {
        float f = rectF2.bottom;
        float f2 = rectF3.top;
        // When the second rectangle ends at or above the third, the first's bottom is floored and
        // pulled in one more pixel, so 45.7 becomes 44; the top case rounds up and adds one, so
        // 12.2 becomes 14.
        if (f <= f2) {
            rectF.bottom = ((float) Math.floor((double) rectF.bottom)) - 1.0f;
        }
        float f3 = rectF2.top;
        float f4 = rectF3.bottom;
        if (f3 >= f4) {
            rectF.top = ((float) Math.ceil((double) rectF.top)) + 1.0f;
        }
    }

    @Override
    public final void offsetChild(View view, Rect rect, float childCenter, float viewCenter) {
        // Moves the view so the point rect.top + childCenter lands on viewCenter: top 30,
        // childCenter 20 and viewCenter 70 shift it down 20, and the int cast drops any fraction
        // toward zero.
        view.offsetTopAndBottom((int) (viewCenter - (((float) rect.top) + childCenter)));
    }
}
