/*
 * Finishes a SmartRefreshLayout refresh in up to two runs of the same runnable, with mCount
 * telling them apart. The first run settles the layout's state, and only when the layout is still
 * Refreshing does it repost itself after mFrame and move to RefreshFinish. The second run takes
 * the delay returned by v0.f, replays pending touch state as synthetic MotionEvents, and then
 * either builds a ValueAnimator through j or resets through A0 depending on the sign of f.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshFinishRunnable implements Runnable {
    /**
     * 0 on the first run; incremented only just before the runnable reposts itself, so the
     * reposted run takes the finishing branch.
     */
    public int mCount = 0;
    /**
     * Nullable and compared by reference with the Boolean constants: TRUE leads to u(true) on the
     * first run, FALSE to u(false) only when the refresh is still running, and null to neither.
     */
    public final Boolean mSuccess;
    public final int mFrame;
    public final boolean mFromHeader;
    public final SmartRefreshLayout mRefreshLayout;

    public RefreshFinishRunnable(SmartRefreshLayout refreshLayout, int frame, Boolean success, boolean fromHeader) {
        this.mRefreshLayout = refreshLayout;
        this.mFrame = frame;
        this.mSuccess = success;
        this.mFromHeader = fromHeader;
    }

    @Override
    public final void run() {
        if (mCount == 0) {
            if (mRefreshLayout.B0 == JD0.None && mRefreshLayout.C0 == JD0.Refreshing) {
                mRefreshLayout.C0 = JD0.None;
            } else {
                // When a header drag or release animator is still held in K0, it is cleared before
                // being cancelled and the state goes to None, with no repost.
                JD0 state = mRefreshLayout.B0;
                if (mRefreshLayout.K0 != null && state.isHeader && (state.isDragging || state == JD0.RefreshReleased)) {
                    ValueAnimator valueAnimator = mRefreshLayout.K0;
                    mRefreshLayout.K0 = null;
                    valueAnimator.cancel();
                    mRefreshLayout.A0.d(JD0.None);
                } else if (state == JD0.Refreshing && mRefreshLayout.v0 != null && mRefreshLayout.x0 != null) {
                    // Only this branch reposts the runnable, and it requires v0 and x0 to be set;
                    // otherwise the whole job ends after this single run.
                    mCount++;
                    mRefreshLayout.z0.postDelayed(this, mFrame);
                    mRefreshLayout.s(JD0.RefreshFinish);
                    if (mSuccess == Boolean.FALSE) {
                        mRefreshLayout.u(false);
                    }
                }
            }
            if (mSuccess == Boolean.TRUE) {
                SmartRefreshLayout refreshLayout = mRefreshLayout;
                refreshLayout.u(true);
            }
        } else {
            ED0 updateListener = null;
            int endDelayed = mRefreshLayout.v0.f(mRefreshLayout, mFromHeader);
            // A value of Integer.MAX_VALUE from v0.f makes the second run do nothing further.
            if (endDelayed < Integer.MAX_VALUE) {
                // When u or h0 is set, events stamped with the current time are fed to the
                // layout's static a, b and c methods: DOWN then MOVE for u, UP for h0, each flag
                // cleared and k reset afterwards.
                if (mRefreshLayout.u || mRefreshLayout.h0) {
                    long time = System.currentTimeMillis();
                    if (mRefreshLayout.u) {
                        mRefreshLayout.p = mRefreshLayout.r;
                        mRefreshLayout.k = 0;
                        mRefreshLayout.u = false;
                        SmartRefreshLayout.a(mRefreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, mRefreshLayout.q, mRefreshLayout.p + mRefreshLayout.f - mRefreshLayout.b * 2, 0));
                        SmartRefreshLayout smartRefreshLayout = mRefreshLayout;
                        SmartRefreshLayout.b(smartRefreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, smartRefreshLayout.q, smartRefreshLayout.r + smartRefreshLayout.f, 0));
                    }
                    if (mRefreshLayout.h0) {
                        mRefreshLayout.g0 = 0;
                        SmartRefreshLayout smartRefreshLayout2 = mRefreshLayout;
                        SmartRefreshLayout.c(smartRefreshLayout2, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, mRefreshLayout.q, smartRefreshLayout2.r, 0));
                        mRefreshLayout.h0 = false;
                        mRefreshLayout.k = 0;
                    }
                }
                // The sign of f chooses the exit: positive builds an animator through j and
                // attaches x0's update listener when U is set, negative builds one with no
                // listener, and zero resets through A0 at once.
                if (mRefreshLayout.f > 0) {
                    ValueAnimator animator = mRefreshLayout.j(0, endDelayed, mRefreshLayout.F, mRefreshLayout.m);
                    if (mRefreshLayout.U) {
                        updateListener = mRefreshLayout.x0.e(mRefreshLayout.f);
                    }
                    if (animator != null && updateListener != null) {
                        animator.addUpdateListener(updateListener);
                    }
                } else if (mRefreshLayout.f < 0) {
                    mRefreshLayout.j(0, endDelayed, mRefreshLayout.F, mRefreshLayout.m);
                } else {
                    mRefreshLayout.A0.b(0, false);
                    mRefreshLayout.A0.d(JD0.None);
                }
            }
        }
    }
}
