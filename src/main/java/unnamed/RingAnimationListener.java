/*
 * Advances a ProgressDrawable ring on each animation repeat and clears the drawable's rotation
 * offset when the animation starts.
 */
package unnamed;

import android.view.animation.Animation;

public final class RingAnimationListener implements Animation.AnimationListener {
   public final ProgressDrawable drawable;

   public final ProgressDrawable.Ring ring;

   public RingAnimationListener(ProgressDrawable drawable, ProgressDrawable.Ring ring) {
      this.drawable = drawable;
      this.ring = ring;
   }


   @Override
   public final void onAnimationEnd(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
      ProgressDrawable.Ring ring = this.ring;
      // Saves the current arc as the previous one and starts the next segment where the last one
      // ended; the color index wraps, e.g. with 4 colors index 3 becomes 0.
      ring.previousStartTrim = ring.startTrim;
      ring.previousEndTrim = ring.endTrim;
      ring.previousRotation = ring.rotation;
      ring.colorIndex = (ring.colorIndex + 1) % ring.colors.length;
      ring.startTrim = ring.endTrim;
      ring.updateRing();
      ProgressDrawable drawable = this.drawable;
      // A pending reset is consumed once: the duration goes back to 1333 ms and a shown arrow is
      // hidden.
      if (drawable.resetPending) {
         drawable.resetPending = false;
         animation.setDuration(1333L);
         if (ring.arrowShown) {
            ring.arrowShown = false;
            ring.updateRing();
         }
      } else {
         // Otherwise the offset steps through 0, 1, 2, 3, 4 and wraps, e.g. 4 becomes 0.
         drawable.rotationOffset = (drawable.rotationOffset + 1.0f) % 5.0f;
      }
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      this.drawable.rotationOffset = 0.0f;
   }
}
