package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Receives the outcome of a suspension point, either a value or a failure.
 */
interface Continuation2<in T> : kotlin.coroutines.Continuation<T> {
    public override val context: CoroutineContext

    /**
     * Resumes the execution of the corresponding coroutine passing a successful or failed [result] as the
     * return value of the last suspension point.
     */
    public override fun resumeWith(result: kotlin.Result<T>)
}
