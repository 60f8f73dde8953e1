/*
 * Downloads one contact member's data for a contact list adapter. It either calls WebServerIF
 * directly or runs a coroutine and blocks until that coroutine reports a result code. The
 * adapter's selectedIds set is shared by all such tasks: an id is added before the download and
 * removed after it, so a second task for an id already in progress returns at once. With a
 * callback present, a success code clears the stored chat target setting.
 */
package unnamed;

import kotlin.coroutines.ContinuationKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.contacts.adapter.BaseContactRVAdapter;
import org.garrorio.wowtalkbiz.contacts.adapter.ResultLatchCallback;

public final class ContactMemberDownloadTask implements Runnable {
    public final BaseContactRVAdapter adapter;
    public final BaseContactRVAdapter.Callback callback;
    public final String memberId;
    public final int loadMode;

    public ContactMemberDownloadTask(BaseContactRVAdapter baseContactRVAdapter, String str, int i, BaseContactRVAdapter.Callback callback2) {
        this.adapter = baseContactRVAdapter;
        this.memberId = str;
        this.loadMode = i;
        this.callback = callback2;
    }

    @Override
    public final void run() {
        int i;
        final BaseContactRVAdapter baseContactRVAdapter = this.adapter;
        final String str = this.memberId;
        final int i2 = this.loadMode;
        final BaseContactRVAdapter.Callback callback2 = this.callback;
        // The check and the insert happen under one lock on selectedIds, so two tasks for the same
        // id cannot both start.
        synchronized (baseContactRVAdapter.selectedIds) {
            if (!baseContactRVAdapter.selectedIds.contains(str)) {
                baseContactRVAdapter.selectedIds.add(str);
            } else {
                return;
            }
        }
        LogHelper.appendAndLog(new StringBuilder("download member "), str, "BaseContactAdapter");
        // loadMode 0 downloads directly; any other value goes through WowServerIF.
        if (i2 == 0) {
            i = WebServerIF.getInstance2(baseContactRVAdapter.getContext()).fetchBuddy(str, true);
        } else {
            final int[] iArr = {0};
            CountDownLatch latch = new CountDownLatch(1);
            Context context = AppContext.getContext();
            String resolveUserId = MultiTypeDispatcher.readCheckedStoredValue(context, context);
            WowServerIF apiManager = WowServerIF.instance;
            // The shared WowServerIF is reused only for the same non-empty user with an open
            // database; otherwise it is replaced globally.
            if (TextUtils.isEmpty(resolveUserId) || apiManager == null || !Intrinsics.areEqual(resolveUserId, apiManager.getUid()) || apiManager.accountManager == null || !apiManager.accountManager.isOpen()) {
                // A null user id throws here, while an empty one passes and is used to build the
                // new instance.
                Intrinsics.checkNotNull(resolveUserId);
                apiManager = new WowServerIF(context, resolveUserId);
                WowServerIF.instance = apiManager;
            }
            ContinuationKt.startCoroutine(new ExternalChatLinkContinuation(apiManager, str, null), new ResultLatchCallback(iArr, latch));
            try {
                // run blocks its thread here until the latch is released, so it belongs off the
                // main thread. On interruption the flag is restored, and the code read is whatever
                // iArr[0] holds, which is 0 if it was never written.
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            i = iArr[0];
        }
        // Only codes 0 and 1007 clear the setting, and only when a callback was passed in.
        if (callback2 != null && (i == 0 || 1007 == i)) {
            ChatDatabase.setSetting("chatmessage_latest_target", null);
        }
        // Removing the id lets a later task download the same member again.
        baseContactRVAdapter.selectedIds.remove(str);
    }
}
