/*
 * Reconfigures the notice activity from a pair of flags for its two tabs. Pull-to-refresh is
 * enabled when either flag is set. With both set, the tab strip is shown and a tab is selected or
 * reloaded. With only one set, the strip is hidden and that tab's list is loaded. With none set,
 * the list is reset and load-more is ended. The activity's currentTab, where -1 means no tab
 * chosen yet, is both read and written here.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;

public final class CooperationNoticeObserver extends Lambda implements Function1 {

    public final CooperationNoticeActivity activity;

    public CooperationNoticeObserver(CooperationNoticeActivity cooperationNoticeActivity) {
        super(1);
        this.activity = cooperationNoticeActivity;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        // The pair carries two Boolean flags: first for tab 0 and second for tab 1. Unboxing
        // throws NullPointerException if either flag is null.
        Pair2 pair2 = (Pair2) obj;
        boolean firstAvailable = ((Boolean) pair2.first).booleanValue();
        boolean secondAvailable = ((Boolean) pair2.second).booleanValue();
        CooperationNoticeActivity cooperationNoticeActivity = this.activity;
        LayoutSwitchHolder layoutSwitchHolder = cooperationNoticeActivity.binding;
        // Reaching the binding or the adapter before the activity sets it throws
        // UninitializedPropertyAccessException naming that property.
        if (layoutSwitchHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ((SwipeRefreshLayout) layoutSwitchHolder.thirdView).setEnabled(firstAvailable || secondAvailable);
        if (firstAvailable && secondAvailable) {
            cooperationNoticeActivity.showTabs(true);
            int currentTab = cooperationNoticeActivity.currentTab;
            // -1 means no tab has been chosen yet, so preferFirstTab decides the default: tab 0
            // when true, tab 1 otherwise.
            if (currentTab == -1) {
                if (cooperationNoticeActivity.preferFirstTab) {
                    LayoutSwitchHolder tabBinding = cooperationNoticeActivity.binding;
                    if (tabBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    TabLayout.Tab tab = ((TabLayout) tabBinding.secondObject).getTabAt(0);
                    Intrinsics.checkNotNull(tab);
                    tab.select();
                } else {
                    LayoutSwitchHolder tabBinding = cooperationNoticeActivity.binding;
                    if (tabBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    TabLayout.Tab tab = ((TabLayout) tabBinding.secondObject).getTabAt(1);
                    Intrinsics.checkNotNull(tab);
                    tab.select();
                }
            } else {
                LayoutSwitchHolder tabBinding = cooperationNoticeActivity.binding;
                if (tabBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                TabLayout.Tab tab = ((TabLayout) tabBinding.secondObject).getTabAt(currentTab);
                Intrinsics.checkNotNull(tab);
                // An already selected tab is reloaded directly through the view model with false,
                // choosing the loader by currentTab 0 versus any other value. An unselected tab is
                // only selected here.
                if (tab.isSelected()) {
                    if (cooperationNoticeActivity.currentTab == 0) {
                        cooperationNoticeActivity.getViewModel().loadFirstTab(false);
                    } else {
                        cooperationNoticeActivity.getViewModel().loadSecondTab(false);
                    }
                } else {
                    tab.select();
                }
            }
        } else {
            // With at most one flag set, the strip is hidden and the adapter is reset through o_2
            // and h0 before the single tab's data is requested with true.
            cooperationNoticeActivity.showTabs(false);
            BaseQuickAdapter adapter = cooperationNoticeActivity.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            adapter.o_2 = false;
            adapter.h0(null);
            if (firstAvailable) {
                // currentTab is recorded so that a later update with both flags set reselects this
                // tab instead of the preferred default.
                cooperationNoticeActivity.currentTab = 0;
                cooperationNoticeActivity.getViewModel().loadFirstTab(true);
            } else if (secondAvailable) {
                cooperationNoticeActivity.currentTab = 1;
                cooperationNoticeActivity.getViewModel().loadSecondTab(true);
            } else {
                // Resetting to -1 makes the next update with both flags fall back to
                // preferFirstTab. The adapter is reset again with o_2 set and load-more is ended.
                // The title bar text view is hidden with INVISIBLE, which keeps its layout space.
                cooperationNoticeActivity.currentTab = -1;
                BaseQuickAdapter clearedAdapter = cooperationNoticeActivity.adapter;
                if (clearedAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                clearedAdapter.o_2 = true;
                clearedAdapter.h0(null);
                BaseQuickAdapter moduleAdapter = cooperationNoticeActivity.adapter;
                if (moduleAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                moduleAdapter.getLoadMoreModule().loadMoreEnd(true);
                LayoutSwitchHolder emptyBinding = cooperationNoticeActivity.binding;
                if (emptyBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                ((TitleBarBinding3) emptyBinding.firstObject).textView.setVisibility(View.INVISIBLE);
            }
        }
        // Returns Unit because the class acts as a one-argument Kotlin function.
        return Unit.INSTANCE;
    }
}
