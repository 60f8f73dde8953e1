/*
 * INIT marks a first-page load, as FavoriteRefreshRunnable uses it; MORE marks the other case.
 */
package unnamed

enum class FetchDirection {
    INIT,
    MORE
}
