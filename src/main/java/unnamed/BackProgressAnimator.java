/*
 * Scales and slides a side container, a view anchored to the left or right edge, to follow a
 * predictive back gesture. applyBackProgress runs on each progress value. It shrinks or grows the
 * container horizontally around its anchored edge and shrinks it vertically, while counter-scaling
 * each direct child so the content keeps its aspect ratio. resetScale animates the scales back to
 * 1 when the gesture is abandoned, and startSwipeAnimation slides the container off its own edge.
 * The view, durations and progress interpolator come from BackHelper.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * Animates a side container while a predictive back gesture is in progress.
 */
public final class BackProgressAnimator extends BackHelper<View> {
    /**
     * Pixel distances read once from dimension resources; applyBackProgress divides each by the
     * current width or height to turn it into a scale fraction.
     */
    public final float maxScaleXShrinkDistance;
    public final float maxScaleXGrowDistance;
    public final float maxScaleYDistance;

    public BackProgressAnimator(View view) {
        super(view);

        Resources res = view.getResources();
        maxScaleXShrinkDistance = res.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        maxScaleXGrowDistance = res.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        maxScaleYDistance = res.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    /**
     * Animates the container's scale X and Y, and each direct child's scale Y, back to 1 over
     * shortDuration. Does nothing when cancelBackProgress2() returns null.
     */
    public void resetScale() {
        if (cancelBackProgress2() == null) return;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this.view, (Property<View, Float>) View.SCALE_X, new float[]{1f}),
                ObjectAnimator.ofFloat(this.view, View.SCALE_Y, new float[]{1f})
        );
        View view = this.view;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Each playTogether call adds to the same set, so the container and child
                // animators all start together and share the duration set below.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(
                                viewGroup.getChildAt(i),
                                (Property<View, Float>) View.SCALE_Y,
                                new float[]{1f}));
            }
        }
        animatorSet.setDuration(this.shortDuration);
        animatorSet.start();
    }

    public void startSwipeAnimation(BackEventData backEventData, int gravity, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        // True when the swipe edge is 0; it is passed to SlideAnimationListener together with the
        // gravity.
        boolean swipingLeft = backEventData.swipeEdge == 0;
        WeakHashMap<View, ViewPropertyInfo> weakHashMap = ViewCompat.viewInfoMap;
        // Masking the resolved gravity with 3 tests for Gravity.LEFT, after START or END has been
        // resolved against the layout direction.
        boolean isLeftGravity = (Gravity.getAbsoluteGravity(gravity, this.view.getLayoutDirection()) & 3) == 3;
        int width = this.view.getWidth();
        // Despite its name this is the visible width in pixels: 400 px at scale 0.95 gives 380.
        float scaleX = width * this.view.getScaleX();
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        int additionalMargin = (layoutParams instanceof ViewGroup.MarginLayoutParams) ? isLeftGravity ? ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin : ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin : 0;
        // The container moves past its own edge by its visible width plus the margin on that side:
        // 380 px with a 16 px left margin gives -396 for left gravity, and +396 for right gravity
        // with that margin on the right.
        float endX = isLeftGravity ? -(scaleX + additionalMargin) : scaleX + additionalMargin;
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, new float[]{endX});
        if (animatorUpdateListener != null) {
            translationAnimator.addUpdateListener(animatorUpdateListener);
        }
        translationAnimator.setInterpolator(new DecelerateInterpolatorCompat(0));
        // The duration falls between longDuration and mediumDuration, depending on how far the
        // gesture got.
        translationAnimator.setDuration(InterpolatorUtils.lerpInt(backEventData.progress, this.longDuration, this.mediumDuration));
        translationAnimator.addListener(new SlideAnimationListener(this, swipingLeft, gravity));
        if (animatorListenerAdapter != null) {
            translationAnimator.addListener(animatorListenerAdapter);
        }
        translationAnimator.start();
    }

    /**
     * Sets scales directly rather than animating them, so each progress event takes effect at
     * once.
     */
    public void applyBackProgress(int gravity, float progress, boolean isEdgeDraggingLeft) {
        float factor = this.progressInterpolator.getInterpolation(progress);
        WeakHashMap<View, ViewPropertyInfo> weakHashMap = ViewCompat.viewInfoMap;
        boolean isLeftGravity = (Gravity.getAbsoluteGravity(gravity, this.view.getLayoutDirection()) & 3) == 3;
        // Swiping from the edge on the container's own side grows it, otherwise it shrinks.
        boolean isGrowing = isEdgeDraggingLeft == isLeftGravity;
        int width = this.view.getWidth();
        int height = this.view.getHeight();

        boolean isWidthZero = width <= 0;
        boolean isHeightZero = height <= 0;

        // Before layout the size is 0; returning here avoids dividing by zero below and leaves
        // every scale untouched.
        if (isWidthZero || isHeightZero) return;

        // Each ratio turns a pixel distance into a scale fraction: 24 px over a 480 px width gives
        // 0.05.
        float shrinkScaleX = maxScaleXShrinkDistance / (float) width;
        float growScaleX = maxScaleXGrowDistance / (float) width;
        float scaleYRatio = maxScaleYDistance / (float) height;

        // Pivoting on the anchored edge keeps that edge fixed while the free edge moves.
        this.view.setPivotX(isLeftGravity ? 0f : (float) width);

        // scaleXMultiplier is positive when growing and negative when shrinking, so scaleX goes
        // above or below 1 as the gesture proceeds.
        float scaleXMultiplier = InterpolatorUtils.lerp(0f, isGrowing ? growScaleX : -shrinkScaleX, factor);
        float scaleX = scaleXMultiplier + 1f;
        this.view.setScaleX(scaleX);

        float scaleY = 1f - InterpolatorUtils.lerp(0f, scaleYRatio, factor);
        this.view.setScaleY(scaleY);
        View view = this.view;

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View childView = viewGroup.getChildAt(i);
                // In the child's coordinates, width - right + child width equals width - left, the
                // container's right edge, and -left is its left edge, so children pivot on the
                // edge opposite the container's pivot; -top puts their pivot Y on the container's
                // top.
                float pivotX = isLeftGravity ? (width - childView.getRight()) + (float) childView.getWidth() : -childView.getLeft();
                childView.setPivotX(pivotX);
                childView.setPivotY(-childView.getTop());
                // When growing, the child's X scale 1 - m offsets the container's 1 + m for a
                // combined (1 - m)(1 + m) = 1 - m², which is 0.9975 for m = 0.05, so content
                // barely stretches; when shrinking, children keep X scale 1.
                float antiLeadLineFactor = isGrowing ? (1f - scaleXMultiplier) : 1f;
                // Multiplying by scaleX / scaleY makes the child's combined Y scale (container Y
                // times child Y) equal its combined X scale, keeping the aspect ratio; a zero
                // scaleY falls back to 1 to avoid dividing by zero.
                float antiLeadLineScaleYFactor = scaleY == 0 ? 1f : (antiLeadLineFactor * ((scaleX / scaleY)));

                childView.setScaleX(antiLeadLineFactor);
                childView.setScaleY(antiLeadLineScaleYFactor);
            }
        }
    }
}
