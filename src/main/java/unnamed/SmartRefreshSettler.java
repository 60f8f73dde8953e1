/*
 * Runnable that ends a load-more cycle of a SmartRefreshLayout in two phases. On the first run it
 * clears a Loading value in C0 when B0 is None, cancels the K0 animator when B0 is a footer state
 * being dragged or LoadReleased, or, when B0 is Loading and w0 and x0 are set, moves to phase 1,
 * reposts itself after delayMillis and switches to LoadFinish. On the second run it asks w0 for a
 * finish delay, replays synthetic touch events through the layout's static d, e and f methods when
 * u or h0 are set, and posts a SettleRunnable that moves f back and calls u(true) for load-more.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SmartRefreshSettler implements Runnable {
    /**
     * 0 on the first run and 1 after the Loading branch reposts this runnable; any nonzero value
     * runs the second phase.
     */
    public int phase;
    public final boolean loadMore;
    /**
     * Always true; passed to w0.f as its second argument.
     */
    public final boolean settleEnabled = true;
    public final SmartRefreshLayout refreshLayout;
    /**
     * Milliseconds between switching to LoadFinish and running the second phase.
     */
    public final int delayMillis;

    public SmartRefreshSettler(SmartRefreshLayout smartRefreshLayout, int delayMillis, boolean loadMore) {
        this.refreshLayout = smartRefreshLayout;
        this.delayMillis = delayMillis;
        this.loadMore = loadMore;
        this.phase = 0;
    }

    @Override
    public final void run() {
        int i = this.phase;

        boolean loadMore = this.loadMore;

        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;

        // First phase: at most one of the three branches applies, checked in this order.
        if (i == 0) {
            RefreshState state = smartRefreshLayout.B0;
            RefreshState none = RefreshState.None;
            if (state == none && smartRefreshLayout.C0 == RefreshState.Loading) {
                smartRefreshLayout.C0 = none;
            } else {
                ValueAnimator valueAnimator = smartRefreshLayout.K0;
                if (valueAnimator != null && (state.isDragging || state == RefreshState.LoadReleased) && state.isFooter) {
                    smartRefreshLayout.K0 = null;
                    valueAnimator.cancel();
                    smartRefreshLayout.A0.d(none);
                } else if (state == RefreshState.Loading && smartRefreshLayout.w0 != null && smartRefreshLayout.x0 != null) {
                    // The phase is advanced before reposting so the next run takes the second path
                    // instead of repeating this one.
                    this.phase = i + 1;
                    smartRefreshLayout.z0.postDelayed(this, this.delayMillis);
                    smartRefreshLayout.s(RefreshState.LoadFinish);
                    return;
                }
            }
            // Every first-phase path except the repost ends here, calling u(true) only for
            // load-more.
            if (loadMore) {
                smartRefreshLayout.u(true);
                return;
            }
            return;
        }

        // A result of Integer.MAX_VALUE skips settling entirely; smaller values are the wait
        // before SettleRunnable when f is negative.
        int finishDelay = smartRefreshLayout.w0.f(smartRefreshLayout, this.settleEnabled);
        if (finishDelay < Integer.MAX_VALUE) {
            // With the clamp condition true, targetOffset is f - max(f, -n0): f = -150 and n0 =
            // 100 give max -100 and targetOffset -50, while f = -80 gives max -80 and targetOffset
            // 0. Without clamping targetOffset equals f.
            int clampToFooter = (loadMore && smartRefreshLayout.N && smartRefreshLayout.f < 0 && smartRefreshLayout.x0.a()) ? 1 : 0;
            int spinner = smartRefreshLayout.f;
            int targetOffset = spinner - (clampToFooter != 0 ? Math.max(spinner, -smartRefreshLayout.n0) : 0);
            if (smartRefreshLayout.u || smartRefreshLayout.h0) {
                long now = System.currentTimeMillis();
                // When u is set, p takes r, k becomes f - targetOffset, u is cleared, and a down
                // event (action 0) then a move event (action 2) at x q go to d and e; the down y
                // is the move y plus 2·b, and both include targetOffset when M is set.
                if (smartRefreshLayout.u) {
                    float y = smartRefreshLayout.p = smartRefreshLayout.r;
                    smartRefreshLayout.k = smartRefreshLayout.f - targetOffset;
                    smartRefreshLayout.u = false;
                    int touchOffset = smartRefreshLayout.M ? targetOffset : 0;
                    float touchX = smartRefreshLayout.q;
                    long time = now;
                    float downY = (y + touchOffset) + (smartRefreshLayout.b * 2);
                    SmartRefreshLayout.d(smartRefreshLayout, MotionEvent.obtain(now, time, 0, touchX, downY, 0));
                    SmartRefreshLayout.e(smartRefreshLayout, MotionEvent.obtain(now, time, 2, smartRefreshLayout.q, smartRefreshLayout.r + touchOffset, 0));
                }
                // When h0 is set, g0 is zeroed, an up event (action 1) at q, r goes to f, then h0
                // and k are reset.
                if (smartRefreshLayout.h0) {
                    smartRefreshLayout.g0 = 0;
                    long upTime = now;
                    SmartRefreshLayout.f(smartRefreshLayout, MotionEvent.obtain(now, upTime, 1, smartRefreshLayout.q, smartRefreshLayout.r, 0));
                    smartRefreshLayout.h0 = false;
                    smartRefreshLayout.k = 0;
                }
            }
            // SettleRunnable waits finishDelay only while f is below zero, otherwise it runs with
            // no delay.
            smartRefreshLayout.z0.postDelayed(new SettleRunnable(this, targetOffset), smartRefreshLayout.f < 0 ? finishDelay : 0);
        }
    }

    /**
     * Second stage: moves f to its resting place and, through SettleEndListener, finishes the load
     * state once any animation ends.
     */
    public static final class SettleRunnable implements Runnable {
        public final int targetOffset;
        public final SmartRefreshSettler settler;

        public SettleRunnable(SmartRefreshSettler smartRefreshSettler, int i) {
            this.settler = smartRefreshSettler;
            this.targetOffset = i;
        }

        @Override
        public final void run() {
            SmartRefreshSettler parent = this.settler;
            SmartRefreshLayout smartRefreshLayout = parent.refreshLayout;

            // Only when T is set and targetOffset is negative can x0.e(f) supply a listener, which
            // is fed one update from a 0-to-0 animator at once.
            ContentWrapper updateListener = (smartRefreshLayout.T && this.targetOffset < 0)
                    ? smartRefreshLayout.x0.e(smartRefreshLayout.f)
                    : null;

            if (updateListener != null) {
                updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
            }

            Animator animator = null;

            AnimatorListenerAdapter endListener = new SettleEndListener(this);

            SmartRefreshLayout smartRefreshLayout2 = parent.refreshLayout;
            int i = smartRefreshLayout2.f;

            // Positive f animates to 0 through A0.a; a listener from x0 or f already at 0 stops K0
            // and sets position 0 and state None directly; for load-more with N set, f below -n0
            // animates to -n0 and otherwise the state becomes None; any other case animates to 0.
            if (i > 0) {
                animator = smartRefreshLayout2.A0.a(0);
            } else if (updateListener != null || i == 0) {
                ValueAnimator valueAnimator = smartRefreshLayout2.K0;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    smartRefreshLayout2.K0 = null;
                }
                smartRefreshLayout2.A0.b(0, false);
                smartRefreshLayout2.A0.d(RefreshState.None);
            } else if (parent.loadMore && smartRefreshLayout2.N) {
                int i2 = -smartRefreshLayout2.n0;
                if (i < i2) {
                    animator = smartRefreshLayout2.A0.a(i2);
                } else {
                    smartRefreshLayout2.s(RefreshState.None);
                }
            } else {
                animator = smartRefreshLayout2.A0.a(0);
            }

            // Without an animator the end listener runs at once with null, so its cleanup happens
            // on every path.
            if (animator != null) {
                animator.addListener(endListener);
            } else {
                endListener.onAnimationEnd(null);
            }
        }

        /**
         * Clears G0, calls u(true) for load-more, and drops a state still at LoadFinish to None.
         */
        public static final class SettleEndListener extends AnimatorListenerAdapter {
            public final SettleRunnable runnable;

            public SettleEndListener(SettleRunnable r) {
                super();
                this.runnable = r;
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                SettleRunnable r = this.runnable;
                r.settler.refreshLayout.G0 = false;

                if (r.settler.loadMore) {
                    r.settler.refreshLayout.u(true);
                }

                SmartRefreshLayout smartRefreshLayout = this.runnable.settler.refreshLayout;
                if (smartRefreshLayout.B0 == RefreshState.LoadFinish) {
                    smartRefreshLayout.s(RefreshState.None);
                }
            }
        }
    }
}
