/*
 * Acts as the completion callback for an API call that fetches an external buddy: it stores the
 * returned buddy on a chat message, then releases a latch so a waiting thread can go on.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.concurrent.CountDownLatch;

import org.weldabex.api.ExtBuddy;
import org.weldabex.api.model.json.APIResult;

public final class BuddyFetchCallback implements Continuation<APIResult<ExtBuddy>> {
    public final ChatMessage3 message;
    public final CountDownLatch latch;

    public BuddyFetchCallback(ChatMessage3 chatMessage3, CountDownLatch countDownLatch) {
        this.message = chatMessage3;
        this.latch = countDownLatch;
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
        // Any resume value that is not an APIResult, including a failure, is treated as no result.
        APIResult aPIResult = obj instanceof APIResult ? (APIResult) obj : null;
        if (aPIResult != null && aPIResult.isSuccess()) {
            this.message.extBuddy = (ExtBuddy) aPIResult.getBodyItem("data");
        }
        // Counted down on every path, success or not, so a failed fetch still releases the waiter.
        this.latch.countDown();
    }
}
