/*
 * On a double click, smoothly scrolls the SmsFragment's recycler view back to its first item
 * through the layout manager. The fragment's recyclerView field must be initialized by then, or
 * the handler throws.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class FragmentScrollToTopClick extends DoubleClickListener {
    public final SmsFragment fragment;
    public FragmentScrollToTopClick(SmsFragment smsFragment) {
        this.fragment = smsFragment;
        // Gives the inherited lastClickTimes field its own empty SparseArray for this listener.
        this.lastClickTimes = new SparseArray<Long>();
    }
    @Override
    public final void onDoubleClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        RecyclerView recyclerView = this.fragment.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager makes this cast throw
        // ClassCastException.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // With no layout manager attached the click does nothing.
        if (linearLayoutManager != null) {
            RecyclerView recyclerView2 = this.fragment.recyclerView;
            if (recyclerView2 != null) {
                linearLayoutManager.smoothScrollToPosition(recyclerView2, null, 0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                throw null;
            }
        }
    }
}
