/*
 * Routes one event value to one of three screens, chosen by the variant number fixed at
 * construction: a chatting screen reacting to a pair of integers, an organization screen showing
 * alert toasts, and a search screen replacing its results. accept casts the stored activity to the
 * type its variant expects, so a mismatched pairing throws ClassCastException on the first event.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public final class ActivityEventConsumer implements ValueConsumer {
    /**
     * Selects the branch in accept: 0 for ChattingActivity, 1 for OrganizationActivity, and every
     * other value for SearchActivity.
     */
    public final int variant;
    public final BaseActivity activity;

    public ActivityEventConsumer(BaseActivity baseActivity, int i) {
        this.variant = i;
        this.activity = baseActivity;
    }

    @Override // unnamed.ValueConsumer
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                Pair pair = (Pair) obj;
                ChattingActivity.Companion companion = ChattingActivity.Companion;
                ChattingActivity this$0 = (ChattingActivity) this.activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                // The second number picks the toast; the first then decides the list follow-up,
                // which runs after the toast for every second value.
                int intValue = ((Number) pair.first).intValue();
                int intValue2 = ((Number) pair.second).intValue();
                // Every second value other than -3, 500 and 2021, zero included, gets the generic
                // failure toast; the two permission codes also empty the adapter's list.
                if (intValue2 == -3) {
                    ToastUtils.showWarningToast(this$0, R.string.network_error_pls_check);
                } else if (intValue2 != 500) {
                    if (intValue2 != 2021) {
                        ToastUtils.showFailToast(this$0, R.string.operation_failed);
                    } else {
                        ToastUtils.showWarningToast(this$0, R.string.search_cloud_no_permission_cloud);
                        BaseQuickAdapter baseQuickAdapter = this$0.adapter;
                        if (baseQuickAdapter == null) {
                            // Adapter not yet assigned: this throws Kotlin's
                            // uninitialized-property exception, so the trailing throw null is
                            // never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        baseQuickAdapter.setList(null);
                    }
                } else {
                    ToastUtils.showWarningToast(this$0, R.string.search_cloud_no_permission_history);
                    BaseQuickAdapter baseQuickAdapter2 = this$0.adapter;
                    if (baseQuickAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    baseQuickAdapter2.setList(null);
                }
                // Example: (3, 2021) shows the cloud-permission warning, clears the list, then
                // ends load-more; (1, -3) shows the network warning and stops refreshing; any
                // other first value does nothing more.
                if (intValue == 1) {
                    this$0.stopRefreshing();
                    return;
                } else if (intValue != 3) {
                    return;
                } else {
                    BaseQuickAdapter baseQuickAdapter3 = this$0.adapter;
                    if (baseQuickAdapter3 != null) {
                        baseQuickAdapter3.getLoadMoreModule().loadMoreEnd(false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                }
            case 1:
                AlertMessages alertMessages = (AlertMessages) obj;
                OrganizationActivity this$02 = (OrganizationActivity) this.activity;
                // The progress dialog is dismissed first, whatever alert content arrives.
                this$02.progressDialog.dismiss();
                // Nothing is shown when warning is null, even if failure holds text; otherwise the
                // view model's resolved copy supplies both texts, and each non-null one gets its
                // own icon toast, warning first.
                if (alertMessages.warning != null) {
                    AlertMessages resolved = this$02.viewModel.resolveAlertMessages(alertMessages);
                    String str = (String) resolved.warning;
                    if (str != null) {
                        ToastUtils.showIconToast(this$02, DrawableResourceIds.icon_28_warning, str, false);
                    }
                    String str2 = (String) resolved.failure;
                    if (str2 != null) {
                        ToastUtils.showIconToast(this$02, DrawableResourceIds.icon_28_fail, str2, false);
                        return;
                    }
                    return;
                }
                return;
            default:
                List list = (List) obj;
                SearchActivity this$03 = (SearchActivity) this.activity;
                // A null list is treated as empty, so the screen clears its results instead of
                // failing.
                if (list == null) {
                    this$03.getClass();
                    list = new ArrayList();
                }
                // The field's list is refilled in place rather than reassigned, and only after the
                // copy are the adapter notified and the views refreshed.
                ArrayList arrayList = this$03.searchResults;
                arrayList.clear();
                arrayList.addAll(list);
                this$03.searchAdapter.notifyDataChanged();
                this$03.refreshViews();
                return;
        }
    }
}
