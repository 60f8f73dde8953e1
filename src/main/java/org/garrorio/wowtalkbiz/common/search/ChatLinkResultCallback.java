/*
 * Receives the result of a coroutine call that yields an APIResult of ExternalChatLink and hands
 * it to a thread waiting on a CountDownLatch. The caller passes one-element arrays for the error
 * number and the link, plus the latch. resumeWith fills slot 0 of each array and then counts the
 * latch down, so a thread returning from await can read both arrays.
 */
package org.garrorio.wowtalkbiz.common.search;

import java.util.concurrent.CountDownLatch;

import org.weldabex.api.model.json.APIResult;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;

import kotlin.coroutines.CoroutineContext;
import unnamed.Continuation2;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ChatLinkResultCallback implements Continuation2<APIResult<ExternalChatLink>> {
    /**
     * Slot 0 receives the errno and slot 0 of links receives the "data" body item, so each array
     * needs at least one element.
     */
    public final int[] codes;
    public final ExternalChatLink[] links;
    public final CountDownLatch latch;

    public ChatLinkResultCallback(int[] codes, ExternalChatLink[] links, CountDownLatch latch) {
        this.codes = codes;
        this.links = links;
        this.latch = latch;
    }

    @Override
    public final void resumeWith(Object result) {
        // An argument that is not an APIResult throws here; the latch is still released.
        try {
            APIResult<ExternalChatLink> apiResult = (APIResult) result;
            codes[0] = apiResult.getErrno();
            links[0] = apiResult.getBodyItem("data");
        } finally {
            latch.countDown();
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
