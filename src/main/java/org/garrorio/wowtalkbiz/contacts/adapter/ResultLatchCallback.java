/*
 * Lets blocking Java code wait on a Kotlin suspend call. resumeWith stores the APIResult errno in
 * result[0], then counts down the latch that the waiting caller holds.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import java.util.concurrent.CountDownLatch;

import org.weldabex.api.model.json.APIResult;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ResultLatchCallback implements Continuation<APIResult<ExternalChatLink>> {
  /**
   * A single-slot array that the callback writes into, so it needs a length of at least 1.
   */
  public final int[] result;

  public final CountDownLatch latch;

  public ResultLatchCallback(int[] result, CountDownLatch latch) {
    this.result = result;
    this.latch = latch;
  }

  @Override
  public final CoroutineContext getContext() {
    return EmptyCoroutineContext.INSTANCE;
  }

  @Override
  public final void resumeWith(Object result) {
    // An argument that is not an APIResult throws here; the latch is still released.
    try {
      this.result[0] = ((APIResult<ExternalChatLink>)result).getErrno();
    } finally {
      latch.countDown();
    }
  }
}
