/*
 * Runs when loading the card file names fails, and receives the error code as an Integer that may
 * be null. It stops the title bar refresh animation. Unless the activity is searching, it then
 * shows a toast picked by the code, marks the adapter as failed with no cards, makes sure the
 * recycler view holds that adapter and reports a failed load-more. Reading mTitleBarBinding,
 * mAdapter or mBinding before it is set throws UninitializedPropertyAccessException, so the
 * activity must have built its views first.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalContactsAdapter;

/**
 * Handles a failed load of card file names and always returns Unit.INSTANCE.
 */
public final class ContactListLoadObserver extends Lambda implements Function1 {
    public final ExternalContactListActivity activity;

    public ContactListLoadObserver(ExternalContactListActivity externalContactListActivity) {
        super(1);
        this.activity = externalContactListActivity;
    }

    @Override
    public final Object invoke(Object result) {
        boolean hasCards = false;
        Integer errno = (Integer) result;
        ExternalContactListActivity externalContactListActivity = this.activity;
        // The animation on thirdButton is cleared, and isLoading reset, only when a load was in
        // progress; otherwise the button is left alone.
        boolean wasLoading = externalContactListActivity.isLoading;
        Unit unit = Unit.INSTANCE;
        if (wasLoading) {
            externalContactListActivity.isLoading = false;
            ToolbarBinding toolbarBinding = externalContactListActivity.mTitleBarBinding;
            if (toolbarBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                throw null;
            }
            toolbarBinding.thirdButton.clearAnimation();
        }
        // While searching, the method returns here, after the loading state was reset but before
        // any toast or adapter change.
        if (externalContactListActivity.isSearching) {
            return unit;
        }
        Logger2.log("ExternalContactListActivity", "observe, card file names failure, errno = " + errno);
        // Codes map to toasts: -3 gives the network error text, -1001 the not-bound text and
        // closes the activity, 500 the no-permission text, and anything else, null included, the
        // generic failure text. For example, 500 passes the first two tests and reaches the 500
        // check.
        if (errno == null || errno.intValue() != -3) {
            if (errno == null || errno.intValue() != -1001) {
                if (errno == null || errno.intValue() != 500) {
                    ToastUtils.showToast(externalContactListActivity, R.string.operation_failed);
                } else {
                    ToastUtils.showToast(externalContactListActivity, R.string.operation_no_permission);
                }
            } else {
                ToastUtils.showToast(externalContactListActivity, R.string.external_ccb_not_bind);
                // finish() does not return from here, so the adapter updates below still run on
                // the closing activity.
                externalContactListActivity.finish();
            }
        } else {
            ToastUtils.showToast(externalContactListActivity, R.string.network_error_pls_check);
        }
        externalContactListActivity.setEmptyViewVisible(false);
        // For non-favorite lists, headerWithEmptyEnable becomes true only when the view model
        // already holds a non-empty card list. A list of three cards turns it on; null or empty
        // turns it off.
        if (!externalContactListActivity.isFavorite) {
            ExternalContactsAdapter contactsAdapter = externalContactListActivity.mAdapter;
            if (contactsAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            List list = externalContactListActivity.getViewModel().getCards().getValue();
            if (list != null && !list.isEmpty()) {
                hasCards = true;
            }
            contactsAdapter.headerWithEmptyEnable = hasCards;
        }
        ExternalContactsAdapter failedAdapter = externalContactListActivity.mAdapter;
        if (failedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        // loadFailed is set before setCards(null), so the adapter already knows of the failure
        // when its cards are replaced.
        failedAdapter.loadFailed = true;
        failedAdapter.setCards(null);
        ListItemBinding binding = externalContactListActivity.mBinding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        ExternalContactsAdapter expectedAdapter = externalContactListActivity.mAdapter;
        if (expectedAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        // areEqual also handles a null adapter, so a recycler view with no adapter or a different
        // one gets mAdapter attached; one already holding it is left as is.
        if (!Intrinsics.areEqual(adapter, expectedAdapter)) {
            ListItemBinding currentBinding = externalContactListActivity.mBinding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            ExternalContactsAdapter newAdapter = externalContactListActivity.mAdapter;
            if (newAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            currentBinding.recyclerView.setAdapter(newAdapter);
        }
        BaseQuickAdapter baseQuickAdapter = externalContactListActivity.mAdapter;
        if (baseQuickAdapter != null) {
            // Tells the adapter's load-more module that the page failed, after which unit is
            // returned.
            baseQuickAdapter.getLoadMoreModule().loadMoreFail();
            return unit;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }
}
