/*
 * Runs the given suspend transform on the current data and returns its result.
 */
package unnamed

internal suspend fun <T> transformAndWrite(transform: suspend (T) -> T, currentData: T): T {
    return transform(currentData)
}
