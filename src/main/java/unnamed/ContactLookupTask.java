/*
 * Looks up one contact by id, blocks the running thread until the answer comes, and posts the
 * outcome to the main thread. The adapter's loadingTaskTarget set is shared by all tasks. An id is
 * added before the lookup and removed after the result is posted, so a second task for the same id
 * that starts meanwhile returns at once and never calls its callback. isGroup picks a group info
 * request. Otherwise, mode 0 fetches the buddy and reads it from the local database, and any other
 * mode requests an external chat link through a coroutine and waits on a latch.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.WebServerIF;
import org.weldabex.api.model.json.APIResult;
import org.garrorio.wowtalkbiz.common.search.ChatLinkResultCallback;
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.model.IContact;

public final class ContactLookupTask implements Runnable {
    public final SearchResultAdapter adapter;
    public final String targetId;
    public final int mode;
    /**
     * May be null, in which case the lookup still runs but no result is posted.
     */
    public final SearchResultAdapter.ContactLookup callback;
    public final boolean isGroup;

    public ContactLookupTask(SearchResultAdapter searchResultAdapter, String targetId, boolean isGroup, int mode, SearchResultAdapter.ContactLookup callback) {
        this.adapter = searchResultAdapter;
        this.targetId = targetId;
        this.isGroup = isGroup;
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchResultAdapter searchResultAdapter = this.adapter;
        String targetId = this.targetId;
        boolean isGroup = this.isGroup;
        int mode = this.mode;
        SearchResultAdapter.ContactLookup callback = this.callback;
        // The set is guarded by its own monitor; the check and the add happen in one block, so two
        // tasks cannot both claim the same id.
        synchronized (searchResultAdapter.loadingTaskTarget) {
            if (searchResultAdapter.loadingTaskTarget.contains(targetId)) {
                return;
            }
            searchResultAdapter.loadingTaskTarget.add(targetId);
        }
        Logger2.log("SearchResultAdapter", "download IContact, targetId " + targetId + ", is_group " + isGroup);
        WebServerIF webServerIF = WebServerIF.getInstance2(searchResultAdapter.context);
        // Starts at 1 and is overwritten by every branch below.
        int resultCode = 1;
        IContact contact = null;
        if (isGroup) {
            Pair groupResult = webServerIF.getGroupInfo(targetId);
            resultCode = ((Integer) groupResult.first).intValue();
            contact = (IContact) groupResult.second;
        } else if (mode == 0) {
            // The contact is read from the local database whatever code fetchBuddy returned, so it
            // may be null.
            int downloadCode = webServerIF.fetchBuddy(targetId, true);
            resultCode = downloadCode;
            contact = ChatDatabase.getInstance(searchResultAdapter.context).findContact(targetId);
        } else {
            // One-element arrays and a latch of one let ChatLinkResultCallback hand the code and
            // link back to this thread.
            int[] codes = new int[1];
            ExternalChatLink[] links = new ExternalChatLink[1];
            CountDownLatch countDownLatch = new CountDownLatch(1);
            Context appContext = AppContext.get();
            String userId = MultiTypeDispatcher.readCheckedStoredValue(appContext, appContext);
            WowServerIF apiManager = WowServerIF.instance;
            ChatDatabase chatDatabase;
            // Reuses the shared WowServerIF only for the same user with an open database. Otherwise
            // a new one replaces it, and a null userId throws.
            if (TextUtils.isEmpty(userId) || apiManager == null || !Intrinsics.areEqual(userId, apiManager.getUid()) || (chatDatabase = apiManager.accountManager) == null || !chatDatabase.isOpen()) {
                Intrinsics.checkNotNull(userId);
                apiManager = new WowServerIF(appContext, userId);
                WowServerIF.instance = apiManager;
            }
            // The link is asked for in a coroutine; its result, or the failure code runCatchingWT
            // maps an exception to, reaches the callback, which releases the latch.
            final WowServerIF server = apiManager;
            Function1<Continuation<? super APIResult<ExternalChatLink>>, Object> request =
                    completion -> server.runCatchingWT(
                            (Function1<Continuation<? super APIResult<ExternalChatLink>>, Object>) continuation -> ExternalChatLinkContinuationKt.getExternalChatLinkByUid(server, targetId, continuation),
                            completion);
            ContinuationKt.startCoroutine(request, new ChatLinkResultCallback(codes, links, countDownLatch));
            try {
                // Waits without a timeout; if interrupted, the flag is restored and the arrays are
                // read as they stand.
                countDownLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            resultCode = codes[0];
            ExternalChatLink externalChatLink = links[0];
            // A null link leaves contact null; otherwise the link is wrapped in an ExtBuddy.
            if (externalChatLink != null) {
                contact = new ExtBuddy(externalChatLink);
            }
        }
        if (callback != null) {
            // Only the codes 0, 1000, 1007 and 1008 count as success; the starting value 1, or any
            // other code, gives false.
            boolean success = resultCode == 0 || 1007 == resultCode || 1000 == resultCode || 1008 == resultCode;
            Looper mainLooper = Looper.getMainLooper();
            // The callback receives the success flag, the id and the contact, which may be null,
            // on the main thread.
            new Handler(mainLooper).post(new ActionRunnable(callback, success, targetId, contact));
        }
        // The id is released after the result is posted, and also when callback is null.
        synchronized (searchResultAdapter.loadingTaskTarget) {
            searchResultAdapter.loadingTaskTarget.remove(targetId);
        }
    }

}
