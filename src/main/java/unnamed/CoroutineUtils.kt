/*
 * Runs a suspend action that is handed a fresh task list, then runs every task in that list, so
 * one failing task never stops the rest from running.
 */
package unnamed

class CoroutineUtils<T> {
    companion object Helpers {
        suspend fun <T> forEachSuspend(items: List<T>, action: SuspendAction) {
            val coroutines = mutableListOf<PendingTask>()
            action.invoke(RunMigrationsCoroutine(items, coroutines, null))
            val stateHolder = ValueHolder<Throwable>()
            for (deferred in coroutines) {
                try {
                    deferred.run()
                } catch (e: Throwable) {
                    val currentException = stateHolder.value
                    if (currentException == null) {
                        stateHolder.value = e
                    } else {
                        // The first failure is rethrown after the loop, and each later one is
                        // attached to it as a suppressed exception, so none is lost.
                        currentException.addSuppressed(e)
                    }
                }
            }
            stateHolder.value?.let { throw it }
        }
    }
}
