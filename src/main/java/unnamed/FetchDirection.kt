package unnamed

/**
 * Which fetch a page of results answers: INIT reloads the list, MORE appends to it.
 */
enum class FetchDirection {
    INIT,
    MORE
}
