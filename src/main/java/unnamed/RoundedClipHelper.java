/*
 * Clips a view to a rounded rectangle through its outline. updateClip reads the shape appearance
 * and bounds from ClipHelperBase and derives a corner radius from them. It then decides whether
 * the shape can be drawn as one round rect, possibly enlarging the bounds so a shape rounded on
 * one side only qualifies. Finally it switches outline clipping on or off and invalidates the
 * view. The outline provider installed at construction reads cornerRadius and bounds on every
 * query, so updateClip must run after those inherited fields change.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedClipHelper extends ClipHelperBase {
    public float cornerRadius = 0.0f;
    public boolean usesRectClip = false;

    public RoundedClipHelper(View view) {
        setupOutline(view);
    }

    private void setupOutline(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override // android.view.ViewOutlineProvider
            public final void getOutline(View view2, Outline outline) {
                // With no shape, or with empty bounds, the outline is left unset.
                if (RoundedClipHelper.this.shapeAppearance == null || RoundedClipHelper.this.bounds.isEmpty()) {
                    return;
                }
                // Bounds are truncated to ints, so a left edge of 10.7 becomes 10; the radius
                // stays a float.
                outline.setRoundRect((int) RoundedClipHelper.this.bounds.left, (int) RoundedClipHelper.this.bounds.top, (int) RoundedClipHelper.this.bounds.right, (int) RoundedClipHelper.this.bounds.bottom, RoundedClipHelper.this.cornerRadius);
            }
        });
    }

    /**
     * isClipping is true when the shape cannot be drawn as one round rect, or when forceClip is
     * set; in either case updateClip turns outline clipping off.
     */
    @Override // unnamed.ClipHelperBase
    public final boolean isClipping() {
        return !this.usesRectClip || this.forceClip;
    }

    @Override // unnamed.ClipHelperBase
    public final void updateClip(View view) {
        ShapeAppearanceModel shapeAppearanceModel = this.shapeAppearance;
        // The radius comes from the top-right corner only; the other corners matter only through
        // isRoundRect and the conversion below.
        if (shapeAppearanceModel == null || this.bounds == null) {
            this.cornerRadius = 0.0f;
        } else {
            this.cornerRadius = shapeAppearanceModel.topRightCornerSize.getCornerSize(this.bounds);
        }
        // Short-circuit evaluation means the conversion is attempted only when the shape is not
        // already a round rect. When it runs, it may overwrite the bounds and the cornerRadius set
        // above.
        this.usesRectClip = (!this.bounds.isEmpty() && this.shapeAppearance != null && this.shapeAppearance.isRoundRect(this.bounds)) || convertRoundedRectToTreatableRectangleIfPossible();
        // Outline clipping is enabled exactly when usesRectClip is true and forceClip is false.
        view.setClipToOutline(!isClipping());
        // Without outline clipping the view needs a full redraw; with it, only the outline is
        // recomputed, which calls the provider installed in the constructor.
        if (isClipping()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    // When only one side of the shape is rounded, widens the bounds past the square side
    // so the outline can be drawn as a single round rect.
    private boolean convertRoundedRectToTreatableRectangleIfPossible() {
        // Only shapes whose four corners are all RoundedCornerTreatment can be converted.
        if (this.bounds.isEmpty()) {
            return false;
        }
        ShapeAppearanceModel shapeAppearanceModel = this.shapeAppearance;
        if (shapeAppearanceModel == null || !this.allowBoundsOffset || shapeAppearanceModel.isRoundRect(this.bounds)) {
            return false;
        }
        if (!(shapeAppearanceModel.topLeftCorner instanceof RoundedCornerTreatment)
                || !(shapeAppearanceModel.topRightCorner instanceof RoundedCornerTreatment)
                || !(shapeAppearanceModel.bottomLeftCorner instanceof RoundedCornerTreatment)
                || !(shapeAppearanceModel.bottomRightCorner instanceof RoundedCornerTreatment)) {
            return false;
        }
        float topLeft = shapeAppearanceModel.topLeftCornerSize.getCornerSize(this.bounds);
        float topRight = this.shapeAppearance.topRightCornerSize.getCornerSize(this.bounds);
        float bottomLeft = this.shapeAppearance.bottomLeftCornerSize.getCornerSize(this.bounds);
        float bottomRight = this.shapeAppearance.bottomRightCornerSize.getCornerSize(this.bounds);
        // Right side rounded, left side square. Example: bounds (0, 0, 100, 50) with right radii 8
        // become (-8, 0, 100, 50) with radius 8, pushing the left rounding outside the view.
        if (topLeft == 0.0f && bottomLeft == 0.0f && topRight == bottomRight) {
            RectF rect = this.bounds;
            rect.set(rect.left - topRight, rect.top, rect.right, rect.bottom);
            this.cornerRadius = topRight;
            return true;
        }
        // Bottom side rounded: the top edge moves up by the bottom radius.
        if (topLeft == 0.0f && topRight == 0.0f && bottomLeft == bottomRight) {
            RectF rect = this.bounds;
            rect.set(rect.left, rect.top - bottomLeft, rect.right, rect.bottom);
            this.cornerRadius = bottomLeft;
            return true;
        }
        // Left side rounded: the right edge moves out by the left radius.
        if (topRight == 0.0f && bottomRight == 0.0f && topLeft == bottomLeft) {
            RectF rect = this.bounds;
            rect.set(rect.left, rect.top, rect.right + topLeft, rect.bottom);
            this.cornerRadius = topLeft;
            return true;
        }
        // Any other mix cannot be converted, for example three rounded corners or unequal radii on
        // the rounded side; only the bottom-square case remains past this point.
        if (bottomLeft != 0.0f || bottomRight != 0.0f || topLeft != topRight) {
            return false;
        }
        RectF rect = this.bounds;
        rect.set(rect.left, rect.top, rect.right, rect.bottom + topLeft);
        this.cornerRadius = topLeft;
        return true;
    }
}
