/*
 * Helpers callable from Java: subscribeOn runs the source on the given executor and demands
 * exactly one item, failing otherwise; log concatenates message and value without a separator.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

object Observables {
    @JvmStatic
    fun <T : Any> subscribeOn(executor: Executor, source: Observable<T>): Single<T> {
        return source.subscribeOn(Schedulers.from(executor)).singleOrError()
    }

    @JvmStatic
    fun log(message: String, value: Any?, tag: String) {
        Logger2.debug(tag, message + value)
    }
}
