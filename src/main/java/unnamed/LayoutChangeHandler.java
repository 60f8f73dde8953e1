package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;

/**
 * One listener serves two targets. Type 0 expects a ChattingActivity, and any other type expects a
 * PlayerControlsAnimator. A mismatched target fails with ClassCastException.
 */
public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final int type;
    public final Object target;

    public LayoutChangeHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                Intrinsics.checkNotNullParameter((ChattingActivity) target, "this$0");
                // When the bottom edge moves up, the message list scrolls by the lost height so
                // the visible messages stay in place. For example, oldBottom 1800 and bottom 1100
                // scroll it by 700. oldBottom 0 means no earlier layout and is skipped.
                if (!(oldBottom == 0 || bottom >= oldBottom)) {
                    ChatPanelBinding chatPanelBinding = ((ChattingActivity) target).mChatPanelBinding;
                    if (chatPanelBinding != null) {
                        chatPanelBinding.messageRv.scrollBy(0, oldBottom - bottom);
                        return;
                    } else {
                        // The binding is set late. Reaching this point before it is assigned
                        // throws.
                        Intrinsics.throwUninitializedPropertyAccessException("mChatPanelBinding");
                        throw null;
                    }
                }
                return;
            default:
                PlayerControlsAnimator animator = (PlayerControlsAnimator) target;
                View playerView = animator.playerView;
                // The player size excludes padding. The centre and bottom-bar sizes below include
                // margins.
                int playerWidth = playerView.getWidth() - playerView.getPaddingLeft() - playerView.getPaddingRight();
                int playerHeight = playerView.getHeight() - playerView.getPaddingBottom() - playerView.getPaddingTop();
                View centerControls = animator.centerControls;
                int centerWidth = PlayerControlsAnimator.getViewWidthWithMargins(centerControls);
                int centerHorizontalPadding;
                if (centerControls != null) {
                    int paddingLeft = centerControls.getPaddingLeft();
                    centerHorizontalPadding = centerControls.getPaddingRight() + paddingLeft;
                } else {
                    centerHorizontalPadding = 0;
                }
                // Subtracting the centre controls' own padding leaves their content width. A
                // missing view counts as 0.
                int centerContentWidth = centerWidth - centerHorizontalPadding;
                int centerHeight;
                if (centerControls == null) {
                    centerHeight = 0;
                } else {
                    centerHeight = centerControls.getHeight();
                    ViewGroup.LayoutParams layoutParams = centerControls.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        centerHeight += params.topMargin + params.bottomMargin;
                    }
                }
                int centerVerticalPadding;
                if (centerControls != null) {
                    int paddingTop = centerControls.getPaddingTop();
                    centerVerticalPadding = centerControls.getPaddingBottom() + paddingTop;
                } else {
                    centerVerticalPadding = 0;
                }
                int centerContentHeight = centerHeight - centerVerticalPadding;
                int timeWidth = PlayerControlsAnimator.getViewWidthWithMargins(animator.timeView);
                // The width needed is the larger of the centre controls alone or the overflow
                // button and time view side by side.
                int neededWidthFullLayout = Math.max(centerContentWidth, PlayerControlsAnimator.getViewWidthWithMargins(animator.overflowShowButton) + timeWidth);
                View bottomBar = animator.bottomBar;
                int bottomBarHeight;
                if (bottomBar == null) {
                    bottomBarHeight = 0;
                } else {
                    bottomBarHeight = bottomBar.getHeight();
                    ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        bottomBarHeight += params.topMargin + params.bottomMargin;
                    }
                }
                // The full layout is used only when the player is larger than all controls in both directions.
                boolean useCompactLayout;
                // The bottom bar's height is counted twice. For example, with a bar of 48 and
                // centre content of 100, the player height must exceed 196.
                if (playerWidth > neededWidthFullLayout && playerHeight > bottomBarHeight * 2 + centerContentHeight) {
                    useCompactLayout = false;
                } else {
                    useCompactLayout = true;
                }
                // Posting only when the mode flips avoids queuing work on every layout pass. The
                // posted task runs after the current layout finishes.
                if (animator.isScrubbing != useCompactLayout) {
                    animator.isScrubbing = useCompactLayout;
                    v.post(new DispatchRunnable11(animator, 27));
                }
                boolean layoutWidthChanged = right - left != oldRight - oldLeft;
                // A width change also posts work, but only in the full layout.
                if (!animator.isScrubbing && layoutWidthChanged) {
                    v.post(new DispatchTask3(animator, 16));
                }
                return;
        }
    }
}
