/*
 * Runnable that refreshes an SmsFragment's chat list paging state. It can scroll to the top first.
 * Then it reads from default preferences whether more chat targets remain on the server and stores
 * that in firstLaunch. Last, it tells the adapter's load-more module either to allow another page
 * or that the end is reached. Each late-initialized fragment field it uses is checked first and
 * throws if unset.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

public final class RefreshChatListTask implements Runnable {
    public final boolean scrollToTop;
    public final SmsFragment fragment;

    public RefreshChatListTask(boolean scrollToTop, SmsFragment fragment) {
        this.scrollToTop = scrollToTop;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SmsFragment fragment = this.fragment;
        // The scroll happens before the paging state changes, and only when the task was made with
        // scrollToTop true.
        if(this.scrollToTop) {
            RecyclerView recyclerView = fragment.recyclerView;
            if(recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
                throw null;
            }

            recyclerView.scrollToPosition(0);
        }

        if(fragment.prefUtil == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
            throw null;
        }

        // A missing key reads as true, so load-more stays available until the flag is stored as
        // false.
        boolean moreInServer = AppPreferences.defaultPrefs.getBoolean("more_latest_chat_target_in_server", true);
        fragment.firstLaunch = moreInServer;
        if(moreInServer) {
            BaseQuickAdapter adapter = fragment.adapter;
            if(adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            // Marks the current page as loaded, so the list can ask for the next one.
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        else {
            BaseQuickAdapter adapter = fragment.adapter;
            if(adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }

            // Marks that no more data exists. Passing false keeps the end-of-list view shown
            // rather than hiding it.
            adapter.getLoadMoreModule().loadMoreEnd(false);
        }
    }
}
