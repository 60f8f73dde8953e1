/*
 * Draws another view, the ghosted view, inside this view group through a matrix, with canvas
 * z-ordering switched on around the draw. Attaching to a window tags the ghosted view with this
 * instance, adds a pre-draw listener to its tree and sets its layer type to 4. Detaching undoes
 * all three. The pre-draw listener requests a redraw on every frame. After setParentAndView has
 * supplied a parent and a view, it calls endViewTransition on that parent once and forgets both.
 * setVisibility changes the ghosted view's layer type only while the tag still points at this
 * ghost.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

@SuppressLint({"ViewConstructor"})
public final class GhostView extends ViewGroup implements GhostViewHandle {

    public static final int defaultFlags = 0;
    // Set by setParentAndView together with transitioningView; both go back to null after the next
    // pre-draw.
    public ViewGroup originalParent;
    public final View ghostedView;
    public int savedVisibility;
    public View transitioningView;
    public Matrix matrix;
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() { 
        
        @Override 
        public final boolean onPreDraw() {
            WeakHashMap<View, ViewPropertyInfo> weakHashMap = ViewCompat.viewPropertyInfoMap;
            GhostView ghostView = GhostView.this;
            // Invalidating on every pre-draw keeps the ghost redrawing each animation frame while
            // the listener is registered. Returning true lets the frame go on drawing.
            ghostView.postInvalidateOnAnimation();
            ViewGroup viewGroup = ghostView.originalParent;
            if (viewGroup != null) {
                View view = ghostView.transitioningView;
                if (view != null) {
                    viewGroup.endViewTransition(view);
                    ghostView.originalParent.postInvalidateOnAnimation();
                    // Both are cleared so the transition is ended only once. A later
                    // setParentAndView arms it again.
                    ghostView.originalParent = null;
                    ghostView.transitioningView = null;
                }
            }
            return true;
        }
    };

    public GhostView(View view) {
        super(view.getContext());
        this.ghostedView = view;
        setWillNotDraw(false);
        setClipChildren(false);
        // Layer type 2 is View.LAYER_TYPE_HARDWARE, so the ghost renders into its own hardware
        // layer.
        setLayerType(2, null);
    }

    @Override 
    public final void setParentAndView(ViewGroup viewGroup, View view) {
        this.originalParent = viewGroup;
        this.transitioningView = view;
    }

    @Override 
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        int i = ViewIds.ghost_view;
        View view = this.ghostedView;
        // setVisibility compares against this tag, so only the ghost most recently attached for
        // this view changes its layer type.
        view.setTag(i, this);
        view.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
        ViewPropertyUtil.setLayerType(4, view);
        if (view.getParent() != null) {
            ((View) view.getParent()).invalidate();
        }
    }

    @Override 
    public final void onDetachedFromWindow() {
        View view = this.ghostedView;
        view.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
        ViewPropertyUtil.setLayerType(0, view);
        view.setTag(ViewIds.ghost_view, null);
        if (view.getParent() != null) {
            ((View) view.getParent()).invalidate();
        }
        super.onDetachedFromWindow();
    }

    @Override 
    public final void onDraw(Canvas canvas) {
        CanvasUtil.setZOrderEnabled(canvas, true);
        // A null matrix resets the canvas to identity, so the ghosted view is drawn untransformed
        // until matrix is assigned.
        canvas.setMatrix(this.matrix);
        View view = this.ghostedView;
        // The ghosted view is invalidated while its layer type is 0, and 4 is restored only
        // afterwards, before drawChild renders it into this canvas.
        ViewPropertyUtil.setLayerType(0, view);
        view.invalidate();
        ViewPropertyUtil.setLayerType(4, view);
        drawChild(canvas, view, getDrawingTime());
        CanvasUtil.setZOrderEnabled(canvas, false);
    }

    // Left empty: the ghost positions no children itself.
    @Override 
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    @Override 
    public final void setVisibility(int i) {
        super.setVisibility(i);
        int i2 = ViewIds.ghost_view;
        View view = this.ghostedView;
        if (((GhostView) view.getTag(i2)) == this) {
            // Visibility 0 is View.VISIBLE. A visible ghost sets the ghosted view's layer type to
            // 4, and any other visibility sets 0.
            ViewPropertyUtil.setLayerType(i == 0 ? 4 : 0, view);
        }
    }
}
