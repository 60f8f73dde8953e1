/*
 * Decodes a list-shaped message, passes its items to api, and replies with either the wrapped
 * result or the wrapped thrown error. A failure inside the api call is therefore sent back through
 * reply instead of propagating.
 */
package unnamed

class SharedPrefsChannelHandler(
    private val api: EM0,
    private val kind: Int
) : vf.c<Any?> {
    override fun p(message: Any?, reply: uf<Any?>) {
        when (kind) {
            0 -> {
                val list = message as List<Any?>
                val fileName = list.get(0) as String
                val options = list.get(1) as SharedPreferencesPigeonOptions
                var wrapped: MutableList<Any?>
                try {
                    wrapped = wrapResult(api.c(fileName, options))
                } catch (exception: Throwable) {
                    wrapped = wrapError(exception)
                }
                reply.c(wrapped)
            }

            else -> {
                val list = message as List<Any?>
                val fileName = list.get(0) as String
                val valueNumber = list.get(1)
                // Accepts an Int or a Long and widens an Int. Any other type fails a cast outside
                // the try, so that error is thrown from p rather than wrapped.
                val value = if (valueNumber is Int) valueNumber.toLong() else valueNumber as Long
                val options = list.get(2) as SharedPreferencesPigeonOptions
                var wrapped: MutableList<Any?>
                try {
                    api.h(fileName, value, options)
                    wrapped = wrapResult(null)
                } catch (exception: Throwable) {
                    wrapped = wrapError(exception)
                }
                reply.c(wrapped)
            }
        }
    }
}
