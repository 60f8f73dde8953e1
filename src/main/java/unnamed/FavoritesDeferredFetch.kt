package unnamed

import kotlinx.coroutines.CoroutineScope

/** Suspend block that loads the favorites of [viewModel]. */
class FavoritesDeferredFetch(val viewModel: StartViewModel) : suspend CoroutineScope.() -> Any? {
    /**
     * Returns whatever loadFavorites yields, so callers receive it untyped as Any?.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return viewModel.loadFavorites()
    }
}
