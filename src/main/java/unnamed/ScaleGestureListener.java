/*
 * Forwards pinch scaling from the platform ScaleGestureDetector to the held handler's listener,
 * passing the factor and the focus point.
 */
package unnamed;

import android.view.ScaleGestureDetector;

public final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final TouchGestureHandler gestureHandler;

    public ScaleGestureListener(TouchGestureHandler touchGestureHandler) {
        this.gestureHandler = touchGestureHandler;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            // Returning false leaves the event unhandled, so the detector keeps accumulating
            // movement instead of resetting its base span.
            return false;
        }
        // A negative factor is not forwarded, yet the method still returns true, so it counts as
        // handled.
        if (scaleFactor >= 0.0f) {
            this.gestureHandler.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is what lets the detector go on delivering onScale for this gesture.
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
