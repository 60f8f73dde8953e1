/*
 * Runnable that performs one of three deferred UI actions chosen by kind, on a target that run
 * casts to the matching class. Kind 0 switches a DailyReportActivity's pager to page 0 when flag
 * is true and to page 1 otherwise. Kind 1 adds the PttFloatingWindow view to its window manager or
 * updates its layout, then, with overlay permission and a GONE collapse view, slides it in from
 * 200 px above. Any other kind refreshes an OrganizationActivity's tree when it is selecting and
 * loaded, and otherwise loads the organization again.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public final class DeferredAction implements Runnable {

    /**
     * Selects the branch in run and therefore the class target is cast to: 0 DailyReportActivity,
     * 1 PttFloatingWindow, any other value OrganizationActivity.
     */
    public final int kind;
    public final Object target;
    /**
     * Kind 0: true picks page 0, false page 1. Kind 1: true lets an added and attached window be
     * updated in place. Other kinds: true shows progress before reloading.
     */
    public final boolean flag;

    /**
     * The caller must pass a kind that matches the activity's class; run casts target by kind and
     * throws ClassCastException on a mismatch.
     */
    public DeferredAction(BaseActivity target, boolean flag, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Fixes kind to 1 so the floating-window branch runs.
     */
    public DeferredAction(boolean flag, PttFloatingWindow target) {
        super();
        this.kind = 1;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                DailyReportActivity activity = (DailyReportActivity) this.target;
                if (flag) {
                    // The guard skips the call when the page is already current; false switches
                    // pages without smooth scrolling.
                    if (activity.viewPager.getCurrentItem() != 0) {
                        activity.viewPager.setCurrentItem(0, false);
                    }
                } else {
                    if (activity.viewPager.getCurrentItem() != 1) {
                        activity.viewPager.setCurrentItem(1, false);
                    }
                }
                break;
            }
            case 1: {
                PttFloatingWindow window = (PttFloatingWindow) this.target;
                Intrinsics.checkNotNullParameter(window, "this$0");
                boolean flag = this.flag;
                ViewManager manager = window.getWindowManager();
                // With flag true on a window that is both added and attached, only its layout
                // params are reapplied.
                if (flag && window.isViewAdded() && window.isFloatingWindowAttached()) {
                    View floatingView = window.floatingWindowView;
                    if (floatingView != null) {
                        manager.updateViewLayout(floatingView, window.getLayoutParams());
                    } else {
                        // Raises Kotlin's uninitialized-property exception for the unset view; the
                        // following throw is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                        throw null;
                    }
                } else if (!window.isViewAdded()) {
                    try {
                        View floatingView = window.floatingWindowView;
                        if (floatingView != null) {
                            manager.addView(floatingView, window.getLayoutParams());
                            window.setViewAdded(true);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                            throw null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.d("FloatingWindowManager", "Already added");
                        View floatingView = window.floatingWindowView;
                        if (floatingView != null) {
                            manager.updateViewLayout(floatingView, window.getLayoutParams());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                            throw null;
                        }
                    }
                }
                // The slide-in runs only when overlay permission is granted and the collapse view
                // exists and is GONE.
                if (Settings.canDrawOverlays(window.context)) {
                    View collapseView = window.collapseView;
                    if (collapseView != null && collapseView.getVisibility() == View.GONE) {
                        View floatingView = window.floatingWindowView;
                        if (floatingView != null) {
                            // Starts 200 px above the rest position and animates down by 200 px
                            // over 300 ms, ending at 0; the return skips the break.
                            floatingView.setTranslationY(-200.0f);
                            floatingView = window.floatingWindowView;
                            if (floatingView != null) {
                                floatingView.setTranslationX(0.0f);
                                floatingView = window.floatingWindowView;
                                if (floatingView != null) {
                                    floatingView.animate()
                                            .translationYBy(200.0f)
                                            .setInterpolator(new AccelerateDecelerateInterpolator())
                                            .setDuration(300L)
                                            .setListener(null)
                                            .start();
                                    return;
                                }
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                        throw null;
                    }
                }
                break;
            }
            default: {
                OrganizationActivity activity = (OrganizationActivity) this.target;
                // When selecting and already loaded only the tree is refreshed; otherwise the
                // organization is loaded again and progress is hidden right after loadOrganization
                // returns.
                if (activity.isSelecting && activity.isLoaded) {
                    activity.refreshTree(false);
                } else {
                    if (flag)
                        activity.showProgress(true);
                    activity.loadOrganization();
                    activity.showProgress(false);
                }
            }
        }
    }
}
