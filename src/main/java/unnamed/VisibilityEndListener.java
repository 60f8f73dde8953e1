package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the view VISIBLE once an animation finishes. Animator also calls onAnimationEnd after
 * cancel, so cancelling still reveals it.
 */
public final class VisibilityEndListener extends AnimatorListenerAdapter {

  public final View view;

  /**
   * Create a set visibility end animator listener for the target view.
   *
   * @param view the target view where to set the new visibility when animation ends.
   */
  public VisibilityEndListener(View view) {
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // A null view is allowed and makes this a no-op.
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }
}
