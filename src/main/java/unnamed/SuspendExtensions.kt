/*
 * Suspends the caller and hands oG.a.j a Runnable that resumes it through its dispatcher with ex,
 * so ex is thrown at the suspension point.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

suspend fun suspendAndThrow(ex: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        oG.a.j(continuation.context, Runnable { continuation.intercepted().resumeWithException(ex) })
        COROUTINE_SUSPENDED
    }
}
