/*
 * Despite its name, createAnimator returns a start delay in milliseconds that grows with a view's
 * distance from the transition epicenter. That distance is taken as a fraction of the scene root's
 * diagonal, and the result is signed by whether the view is coming in or going out.
 */
package unnamed;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;

public final class CircularPropagation extends Command {
    public CircularPropagation() {
        super(0);
    }

    @Override
    public final long createAnimator(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        // With no values on either side there is nothing to place, so the delay is 0.
        if (startValues == null && endValues == null) {
            return 0;
        }
        TransitionValues positionValues = startValues;
        int direction;
        if (endValues != null) {
            // 8 is View.GONE and is assumed when there are no start values; 0 is View.VISIBLE. A
            // view that is not visible at the start is measured at its end position with direction
            // 1, otherwise at its start position with direction -1.
            int visibility = 8;
            if (startValues != null) {
                Integer temp = (Integer) startValues.values.get("android:visibilityPropagation:visibility");
                if (temp != null) {
                    visibility = temp;
                }
            }
            if (visibility != 0) {
                positionValues = endValues;
                direction = 1;
            } else {
                direction = -1;
            }
        } else {
            direction = -1;
        }
        int left = getVisibilityCenter(positionValues, 0);
        int top = getVisibilityCenter(positionValues, 1);
        Transition.c epicenterCallback = transition.A;
        Rect epicenterRect;
        int epicenterX;
        int epicenterY;
        if (epicenterCallback == null) {
            epicenterRect = null;
        } else {
            epicenterRect = epicenterCallback.a();
        }
        if (epicenterRect != null) {
            epicenterX = epicenterRect.centerX();
            epicenterY = epicenterRect.centerY();
        } else {
            // Without an epicenter rect, the scene root's on-screen centre plus its translation is
            // used.
            int[] windowLocation = new int[2];
            sceneRoot.getLocationOnScreen(windowLocation);
            int centerX = windowLocation[0] + (sceneRoot.getWidth() / 2);
            int centerY = windowLocation[1] + (sceneRoot.getHeight() / 2);
            epicenterX = Math.round(sceneRoot.getTranslationX() + ((float) centerX));
            epicenterY = Math.round(sceneRoot.getTranslationY() + ((float) centerY));
        }
        float distanceX = (float) epicenterX - left;
        float distanceY = (float) epicenterY - top;
        float distance = (float) Math.sqrt(distanceY * distanceY + distanceX * distanceX);
        float width = sceneRoot.getWidth() - 0.0F;
        float height = sceneRoot.getHeight() - 0.0F;
        // Dividing by the scene root's diagonal gives 0 at the epicenter and 1 at a full diagonal
        // away.
        float distanceFraction = distance / (float) Math.sqrt(height * height + width * width);
        long duration = transition.i_2;
        // A negative duration falls back to 300.
        if (duration < 0) {
            duration = 300;
        }
        // For example, duration 300, distanceFraction 0.5 and direction -1 give -300 / 3 * 0.5 =
        // -50.
        return Math.round(((float) (duration * ((long) direction))) / 3.0f * distanceFraction);
    }
}
