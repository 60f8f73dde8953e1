/*
 * Forwards reads to a delegate store; each updateData runs the caller's transform, then sets b on
 * the result, cast to Bl0, to true.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

class PreferenceDataStore(
    delegate: MN0
) : EA<mv0> {

    val delegate: EA<mv0> = delegate

    override suspend fun updateData(transform: suspend (mv0) -> mv0): mv0 {
        return delegate.updateData { current ->
            transform(current).apply { (this as Bl0).b.set(true) }
        }
    }

    override val data: Flow<mv0>
        get() = delegate.data
}
