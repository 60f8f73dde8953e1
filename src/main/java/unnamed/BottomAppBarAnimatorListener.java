/*
 * Runs deferred BottomAppBar work after an animation that ended without cancellation. A nonzero t0
 * value on the bar is consumed once: t0 is reset to zero, the menu is cleared, and the value is
 * passed to n. L then receives the stored menu view, alignment mode and animate flag, plus whether
 * that consumption happened.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
   public boolean cancelled;
   public final ActionMenuView menuView;
   public final BottomAppBar bar;
   public final int fabAlignmentMode;
   public final boolean animate;

   public BottomAppBarAnimatorListener(BottomAppBar bar, ActionMenuView menuView, int fabAlignmentMode, boolean animate) {
      this.bar = bar;
      this.menuView = menuView;
      this.fabAlignmentMode = fabAlignmentMode;
      this.animate = animate;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      // Animator calls onAnimationEnd even after a cancel, and this flag, which is never cleared,
      // makes that call skip all work.
      this.cancelled = true;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      if (!this.cancelled) {
         int pendingMenuRes = this.bar.t0;
         boolean menuReplaced = pendingMenuRes != 0;
         if (pendingMenuRes != 0) {
            this.bar.t0 = 0;
            this.bar.getMenu().clear();
            this.bar.n(pendingMenuRes);
         }

         this.bar.L(this.menuView, this.fabAlignmentMode, this.animate, menuReplaced);
      }

   }
}
