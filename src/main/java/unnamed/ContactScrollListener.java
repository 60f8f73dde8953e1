/*
 * Scroll listener for ExternalContactActivity that, once the list stops scrolling, expands the app
 * bar and removes the scroll listeners from the binding's recycler view. Because this listener is
 * removed too, it acts a single time. The activity's mBinding must be initialized before the list
 * goes idle, or a Kotlin uninitialized-property exception is thrown.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;

public final class ContactScrollListener extends RecyclerView.OnScrollListener {
    public final ExternalContactActivity activity;

    public ContactScrollListener(ExternalContactActivity externalContactActivity) {
        this.activity = externalContactActivity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; the dragging and settling states are ignored.
        if (newState == 0) {
            ExternalContactActivity activity = this.activity;
            ListScreenBinding listScreenBinding = activity.mBinding;
            if (listScreenBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            listScreenBinding.appBar.setExpanded(true);
            ListScreenBinding listScreenBinding2 = activity.mBinding;
            if (listScreenBinding2 != null) {
                // clearOnScrollListeners drops every listener on that view, not only this one.
                listScreenBinding2.recyclerView.clearOnScrollListeners();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
        }
    }
}
