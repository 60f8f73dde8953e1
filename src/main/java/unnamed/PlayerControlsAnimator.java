/*
 * Drives the show and hide animations of an ExoPlayer StyledPlayerControlView through a state kept
 * in visibilityState: visible, progress-only and hidden, plus the transient hiding and showing.
 * The constructor looks up the control views and builds animator sets that fade the controls and
 * slide the bottom bar and progress bar by translationY, and each set's listener moves the state
 * at its start and end. toggleControls picks a show set from the current state, and
 * resetHideTimeout reposts one of the hide runnables on the player view. A hide set that ends
 * while hidePending is set posts deferredHideRunnable once.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.util.ArrayList;

/**
 * 播放器控件自动隐藏管理类
 */
@Deprecated
public final class PlayerControlsAnimator {
    /** ***************************************** 构造函数 ***************************************** */
    public PlayerControlsAnimator(StyledPlayerControlView playerView) {
        // Lookups return null when the inflated layout lacks an id, which is why most views below
        // are null-checked before use.
        this.playerView = playerView;

        backgroundView = playerView.findViewById(ViewIds.exo_controls_background);
        centerControls = (ViewGroup) playerView.findViewById(ViewIds.exo_center_controls);
        minimalControls = (ViewGroup) playerView.findViewById(ViewIds.exo_minimal_controls);
        bottomBar = (ViewGroup) playerView.findViewById(ViewIds.exo_bottom_bar);
        timeView = (ViewGroup) playerView.findViewById(ViewIds.exo_time);
        progressView = playerView.findViewById(ViewIds.exo_progress);
        basicControls = (ViewGroup) playerView.findViewById(ViewIds.exo_basic_controls);
        extraControls = (ViewGroup) playerView.findViewById(ViewIds.exo_extra_controls);
        extraControlsScroll = (ViewGroup) playerView.findViewById(ViewIds.exo_extra_controls_scroll_view);

        // 溢出菜单的显示/隐藏按钮
        overflowShowButton = playerView.findViewById(ViewIds.exo_overflow_show);
        View overflowHideButton = playerView.findViewById(ViewIds.exo_overflow_hide);
        // The listeners are attached only when both the show and the hide button exist, and each
        // button gets its own router instance.
        if (overflowShowButton != null && overflowHideButton != null) {
            overflowShowButton.setOnClickListener(new ActivityClickRouter(this, 27));
            overflowHideButton.setOnClickListener(new ActivityClickRouter(this, 27));
        }

        /* ---------------------------------------------------------------------------------
         * 动画注册
         * --------------------------------------------------------------------------------- */

        /** 从显示状态到隐藏 */
        ValueAnimator hideControlAnimator = ValueAnimator.ofFloat(
                PLAYER_CONTROL_VISIBILITY_SHOW, PLAYER_CONTROL_VISIBILITY_HIDE);
        // The linear interpolator makes the value fall evenly from 1 to 0 over the set's 250 ms,
        // and the update listener receives it on each frame.
        hideControlAnimator.setInterpolator(new LinearInterpolator());
        hideControlAnimator.addUpdateListener(
                new ControlsAlphaUpdater(this, 2));

        // This animator is played by both hideBottomSet and hideAllSet, so its listeners fire for
        // either hide.
        hideControlAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 进度条滑块缩小隐藏
                        if (progressView instanceof DefaultTimeBar && !isScrubbing) {
                            DefaultTimeBar timeBar = (DefaultTimeBar) progressView;
                            // While not scrubbing, any running animation on the time bar's L
                            // animator is cancelled first, and L is then retargeted from M to 0
                            // over 250 ms.
                            ValueAnimator scrubberAnimator = timeBar.L;
                            if (scrubberAnimator.isStarted()) {
                                scrubberAnimator.cancel();
                            }
                            scrubberAnimator.setFloatValues(timeBar.M, 0F);
                            scrubberAnimator.setDuration(250);
                            scrubberAnimator.start();
                        }
                    } // endof onAnimationStart()

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility changes only at the end, after the fade; INVISIBLE keeps
                        // these views' layout space while they stop drawing and receiving touches.
                        if (backgroundView != null) {
                            backgroundView.setVisibility(View.INVISIBLE);
                        }

                        // 隐藏的时候，这部分控件的视图都要隐藏
                        if (centerControls != null) {
                            centerControls.setVisibility(View.INVISIBLE);
                        }
                        if (minimalControls != null) {
                            minimalControls.setVisibility(View.INVISIBLE);
                        }
                    } // endof onAnimationEnd()
                }); // endof addListener()

        /** 从隐藏状态到显示 */
        ValueAnimator animator2 = ValueAnimator.ofFloat(PLAYER_CONTROL_VISIBILITY_HIDE, PLAYER_CONTROL_VISIBILITY_SHOW);
        animator2.setInterpolator(new LinearInterpolator());
        // Shared by showBottomSet and showAllSet, so its start listener runs on both show paths.
        animator2.addUpdateListener(new ControlsTranslationUpdater(this, 1));
        animator2.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The views are made visible at the start so that the fade-in can be
                        // drawn; the minimal controls appear only while scrubbing.
                        if (backgroundView != null) {
                            backgroundView.setVisibility(View.VISIBLE);
                        }

                        if (centerControls != null) {
                            centerControls.setVisibility(View.VISIBLE);
                        }
                        if (minimalControls != null) {
                            minimalControls.setVisibility(isScrubbing ? View.VISIBLE : View.INVISIBLE);
                        }
                        // 进度条滑块放大显示
                        if (progressView instanceof DefaultTimeBar && !isScrubbing) {
                            DefaultTimeBar timeBar = (DefaultTimeBar) progressView;
                            ValueAnimator scrubberAnimator = timeBar.L;
                            if (scrubberAnimator.isStarted()) {
                                scrubberAnimator.cancel();
                            }
                            // N is cleared before L is retargeted from M to 1, which mirrors the
                            // hide path.
                            timeBar.N = false;
                            scrubberAnimator.setFloatValues(timeBar.M, 1F);
                            scrubberAnimator.setDuration(250);
                            scrubberAnimator.start();
                        }
                    } // endof onAnimationStart()
                }); // endof addListener()

        // 底部栏高度与进度条高度之差，用于只保留进度条时的平移距离
        float progressP0 = playerView.getResources().getDimension(DimenRes.exo_styled_bottom_bar_height)
                        - playerView.getResources().getDimension(DimenRes.exo_styled_progress_bar_height);
        // Full bottom bar height, the distance that moves both bars fully down. Example: with a 60
        // px bar and a 12 px progress bar, progressP0 is 48, which leaves 12 px of progress
        // showing, while progressPH is 60.
        float progressPH =
                playerView.getResources().getDimension(DimenRes.exo_styled_bottom_bar_height);

        // Visible to progress-only: fades the controls and slides the bar and the progress view
        // down by progressP0.
        hideBottomSet = new AnimatorSet();

        // A duration set on an AnimatorSet is applied to each child animation, so every part runs
        // for 250 ms.
        hideBottomSet.setDuration(250);
        hideBottomSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setState(STATE_HIDING);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setState(STATE_PROGRESS_ONLY);
                        // A toggle that arrived during the hide is handled after the set ends by
                        // posting deferredHideRunnable once, and the flag is then cleared.
                        if (hidePending) {
                            playerView.post(deferredHideRunnable);
                            hidePending = false;
                        }
                    }
                });

        hideBottomSet
                .play(hideControlAnimator)
                .with(translationYAnimator(progressView, PLAYER_CONTROL_VISIBILITY_HIDE, progressP0))
                .with(translationYAnimator(bottomBar, PLAYER_CONTROL_VISIBILITY_HIDE, progressP0));

        // Progress-only to hidden: there is no fade, since the controls are already faded, and the
        // bars move from progressP0 to progressPH.
        hideProgressSet = new AnimatorSet();

        hideProgressSet.setDuration(250);
        hideProgressSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setState(STATE_HIDING);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setState(STATE_HIDDEN);
                        if (hidePending) {
                            playerView.post(deferredHideRunnable);
                            hidePending = false;
                        }
                    }
                });
        hideProgressSet
                .play(translationYAnimator(progressView, progressP0, progressPH))
                .with(translationYAnimator(bottomBar, progressP0, progressPH));

        // Visible straight to hidden: the shared fade runs together with a slide from 0 to
        // progressPH.
        hideAllSet = new AnimatorSet();

        hideAllSet.setDuration(250);
        hideAllSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setState(STATE_HIDING);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setState(STATE_HIDDEN);
                        if (hidePending) {
                            playerView.post(deferredHideRunnable);
                            hidePending = false;
                        }
                    }
                });
        hideAllSet
                .play(hideControlAnimator)
                .with(translationYAnimator(progressView, PLAYER_CONTROL_VISIBILITY_HIDE, progressPH))
                .with(translationYAnimator(bottomBar, PLAYER_CONTROL_VISIBILITY_HIDE, progressPH));

        // Progress-only back to visible: fades in while sliding the bars from progressP0 up to 0.
        showBottomSet = new AnimatorSet();

        showBottomSet.setDuration(250);
        showBottomSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setState(STATE_SHOWING);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setState(STATE_VISIBLE);
                    }
                });
        showBottomSet
                .play(animator2)
                .with(translationYAnimator(progressView, progressP0, PLAYER_CONTROL_VISIBILITY_HIDE))
                .with(translationYAnimator(bottomBar, progressP0, PLAYER_CONTROL_VISIBILITY_HIDE));

        // Hidden to visible: the slide starts from progressPH, the full bar height.
        showAllSet = new AnimatorSet();

        showAllSet.setDuration(250);
        showAllSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setState(STATE_SHOWING);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setState(STATE_VISIBLE);
                    }
                });
        showAllSet
                .play(animator2)
                .with(translationYAnimator(progressView, progressPH, PLAYER_CONTROL_VISIBILITY_HIDE))
                .with(translationYAnimator(bottomBar, progressPH, PLAYER_CONTROL_VISIBILITY_HIDE));

        // Slides the extra controls in; the start listener places the scroll view one width to the
        // right, and the basic controls are hidden only once the slide ends.
        showExtraAnimator = ValueAnimator.ofFloat(PLAYER_CONTROL_VISIBILITY_HIDE, PLAYER_CONTROL_VISIBILITY_SHOW);
        showExtraAnimator.setDuration(250);
        showExtraAnimator.addUpdateListener(new ExtraControlsShowUpdater(this));
        showExtraAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (extraControlsScroll != null) {
                            extraControlsScroll.setVisibility(View.VISIBLE);
                            // A translationX equal to the width is the value setAnimationProgress
                            // gives for progress 0.
                            extraControlsScroll.setTranslationX(extraControlsScroll.getWidth());
                            extraControlsScroll.scrollTo(extraControlsScroll.getWidth(), 0);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (basicControls != null) {
                            basicControls.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        // Reverse of showExtraAnimator: the basic controls reappear at the start, and the scroll
        // view becomes INVISIBLE only after the value reaches 0.
        hideExtraAnimator = ValueAnimator.ofFloat(PLAYER_CONTROL_VISIBILITY_SHOW, PLAYER_CONTROL_VISIBILITY_HIDE);
        hideExtraAnimator.setDuration(250);
        hideExtraAnimator.addUpdateListener(new ExtraControlsHideUpdater(this));
        hideExtraAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (basicControls != null) {
                            basicControls.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (extraControlsScroll != null) {
                            extraControlsScroll.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    } // endof 构造函数

    /** ***************************************** 变量定义 ***************************************** */
    private static final float PLAYER_CONTROL_VISIBILITY_SHOW = 1F; // 播放器可见
    private static final float PLAYER_CONTROL_VISIBILITY_HIDE = 0F; // 播放器不可见

    /**
     * States 3 and 4 mark a hide or show set in progress; the sets' listeners move into and out of
     * them through setState.
     */
    private static final int STATE_VISIBLE = 0;
    private static final int STATE_PROGRESS_ONLY = 1;
    private static final int STATE_HIDDEN = 2;
    private static final int STATE_HIDING = 3;
    private static final int STATE_SHOWING = 4;

    public final StyledPlayerControlView playerView; // 播放器的视图
    /**
     * Each runnable is a separate instance because removeCallbacks removes only the exact instance
     * passed to it.
     */
    public final DeferredCall deferredHideRunnable = new DeferredCall(this, 0);
    public final DispatchRunnable15 hideDelayRunnable = new DispatchRunnable15(this, 27);
    public final DispatchRunnable10 idleHideRunnable = new DispatchRunnable10(this, 21);
    public final TaskRunnable3 autoHideRunnable = new TaskRunnable3(this, 29);
    public final DeferredCall touchHideRunnable = new DeferredCall(this, 1);
    public final LayoutChangeHandler stateListener = new LayoutChangeHandler(this, 1);
    /**
     * Views most recently shown through setChildVisible, with no duplicates.
     */
    public final ArrayList<View> visibleViews = new ArrayList<>();

    public final View backgroundView; // 控件背景视图
    public final ViewGroup centerControls; // 正中间的控制控件（按钮组容器）
    public final ViewGroup minimalControls;
    public final ViewGroup bottomBar;
    public final View progressView; // 底部进度条
    public final ViewGroup timeView;
    public final ViewGroup basicControls; // 底部按钮组
    public final ViewGroup extraControls;
    public final ViewGroup extraControlsScroll;

    public final AnimatorSet
            hideAllSet,
    hideBottomSet; // 隐藏底部除进度条以外的东西

    public final AnimatorSet hideProgressSet, showBottomSet, showAllSet;
    public final ValueAnimator showExtraAnimator, hideExtraAnimator;

    public final View overflowShowButton; // "..."显示按钮
    /**
     * isTouchMode, true by default, selects the animated path in toggleControls and
     * resetHideTimeout; hidePending records a toggle that arrived during a hide; isScrubbing
     * changes what the show and hide listeners and setChildVisible do.
     */
    public boolean isTouchMode = true, hidePending, isScrubbing;
    public int visibilityState = STATE_VISIBLE; // 0显示

    /** ***************************************** 方法定义 ***************************************** */
    /** 获取控件宽度（包含左右外边距） */
    public static int getViewWidthWithMargins(View view) {
        // Null gives 0, and margins are added only for MarginLayoutParams. Example: a width of 100
        // with 8 px left and right margins gives 116.
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams step = (ViewGroup.MarginLayoutParams) params;
            width += step.leftMargin + step.rightMargin;
        }
        return width;
    } // endof getViewWidthWithMargins()

    /** 为指定视图创建Y轴平移动画 */
    public static ObjectAnimator translationYAnimator(View view, float from, float to) {
        // ObjectAnimator applies the named property through the view's setTranslationY on each
        // frame.
        return ObjectAnimator.ofFloat(view, "translationY", new float[] {from, to});
    } // endof translationYAnimator()

    /** isScrubbing 状态下需要设为不可见的视图 */
    public static boolean isHiddenWhileScrubbing(View view) {
        int id = view.getId();
        return id == ViewIds.exo_bottom_bar
                || id == ViewIds.exo_prev
                || id == ViewIds.exo_next
                || id == ViewIds.exo_rew
                || id == ViewIds.exo_rew_with_amount
                || id == ViewIds.exo_ffwd
                || id == ViewIds.exo_ffwd_with_amount;
    }

    /** 按额外控件的显示进度（0~1）设置平移与透明度 */
    public void setAnimationProgress(float progress) {
        // Progress runs from 0 to 1. Example: progress 0.25 on a 400 px scroll view gives
        // translationX 300, with fractions cut off by the cast, and alpha 0.75 on the time and
        // basic controls.
        if (extraControlsScroll != null) {
            int count = (int) ((PLAYER_CONTROL_VISIBILITY_SHOW - progress) * extraControlsScroll.getWidth());
            extraControlsScroll.setTranslationX(count);
        }

        if (timeView != null) {
            timeView.setAlpha(PLAYER_CONTROL_VISIBILITY_SHOW - progress);
        }

        if (basicControls != null) {
            basicControls.setAlpha(PLAYER_CONTROL_VISIBILITY_SHOW - progress);
        }
    }

    /** 指定View是否在可见列表中 */
    public boolean isVisibleView(View view) {
        // A null view is never reported as visible.
        return (view != null) && visibleViews.contains(view);
    }

    /** 移除所有已投递的隐藏回调 */
    public void removeHideCallbacks() {
        playerView.removeCallbacks(touchHideRunnable);
        playerView.removeCallbacks(hideDelayRunnable);
        playerView.removeCallbacks(autoHideRunnable);
        playerView.removeCallbacks(idleHideRunnable);
    }

    /** 延时执行，延时为负时不执行 */
    public void postDelayed(Runnable runnable, long millis) {
        // A negative delay skips posting altogether, while zero still posts to the view's queue.
        if (millis >= 0) {
            playerView.postDelayed(runnable, millis);
        }
    }

    /** 重置隐藏的计时 */
    public void resetHideTimeout() {
        // While a hide set runs, the posted timers are left alone, so nothing is rescheduled in
        // the middle of the animation.
        if (visibilityState == STATE_HIDING) {
            return;
        }
        removeHideCallbacks();
        int showTimeoutMs = playerView.getShowTimeoutMs();
        // The old callbacks are already removed here, so a timeout of zero or less leaves no hide
        // timer posted.
        if (showTimeoutMs <= 0) {
            return;
        }
        // Non-touch mode uses touchHideRunnable; in touch mode the progress-only state hides after
        // a fixed 2000 ms, and any other state after the player's show timeout.
        if (!isTouchMode) {
            postDelayed(touchHideRunnable, showTimeoutMs);
        }
        else if (visibilityState == STATE_PROGRESS_ONLY) {
            postDelayed(idleHideRunnable, 2000L); // 2s
        } else {
            postDelayed(autoHideRunnable, showTimeoutMs);
        }
    }

    /** 视图的显示或者隐藏，使用visible标识来判断是显示或者是隐藏 */
    public void setChildVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // Hidden views become GONE, taking no layout space, and leave the visible list.
        if (!visible) {
            view.setVisibility(View.GONE);
            visibleViews.remove(view);
            return;
        }
        // While scrubbing, the listed views stay laid out but undrawn as INVISIBLE, and they are
        // still added to the visible list.
        if (isScrubbing && isHiddenWhileScrubbing(view)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (!visibleViews.contains(view)) {
            visibleViews.add(view);
        }
    }

    /** 切换状态，状态改变时通知可见性监听器 */
    public void setState(int state) {
        final int formerState = visibilityState;
        visibilityState = state;
        // Only STATE_HIDDEN makes the whole player view GONE, and only leaving it restores
        // VISIBLE; the hiding and showing states leave the view's visibility as it is.
        if (state == STATE_HIDDEN) {
            playerView.setVisibility(View.GONE);
        } else if (formerState == STATE_HIDDEN) {
            playerView.setVisibility(View.VISIBLE);
        }

        // Listeners are called only when the state really changes, and they get the player view's
        // visibility rather than the state. Example: going from progress-only to hiding passes
        // VISIBLE, and setting HIDDEN twice calls them once.
        if (formerState != state) {
            for (StyledPlayerControlView.l listener : playerView.i) {
                listener.a(playerView.getVisibility());
            }
        }
    } // endof setState()

    /** 根据当前状态启动显示动画，并重置隐藏计时 */
    public void toggleControls() {
        // Without touch mode the state jumps straight to visible, with no animation.
        if (!isTouchMode) {
            setState(STATE_VISIBLE);
            resetHideTimeout();
            return;
        }

        // STATE_VISIBLE has no case and falls through to resetting the timer only, while
        // STATE_SHOWING returns before the timer is reset.
        switch (visibilityState) {
            case STATE_PROGRESS_ONLY:
                showBottomSet.start();
                break;
            case STATE_HIDDEN:
                showAllSet.start();
                break;
            case STATE_HIDING:
                // A running hide is not interrupted; the request is recorded, and a hide set's end
                // listener acts on it.
                hidePending = true;
                break;
            case STATE_SHOWING:
                // Do nothing.
                return;
        }
        resetHideTimeout();
    } // endof toggleControls()
} // endof 【PlayerControlsAnimator】类
