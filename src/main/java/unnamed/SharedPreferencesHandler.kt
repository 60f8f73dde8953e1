/*
 * Answers Flutter channel messages by calling api.b for variant 0 and api.m for any other variant.
 * Each call takes a key and options decoded from the message, and its result or thrown error is
 * wrapped through xD and replied.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions

class SharedPreferencesHandler(
    private val api: EM0,
    private val variant: Int
) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (variant) {
            0 -> {
                // The message must be a list holding the key at index 0 and the options at index
                // 1. Otherwise these casts throw before the try, and no reply is sent.
                val args = message as List<Any?>
                val keyArg = args[0] as String
                val pigeonOptionsArg = args[1] as SharedPreferencesPigeonOptions
                val wrapped: List<Any?> =
                    try {
                        xD.g0(api.b(keyArg, pigeonOptionsArg))
                    } catch (exception: Throwable) {
                        xD.h(exception)
                    }
                reply.reply(wrapped)
            }
            else -> {
                val args = message as List<Any?>
                val keyArg = args[0] as String
                val pigeonOptionsArg = args[1] as SharedPreferencesPigeonOptions
                val wrapped: List<Any?> =
                    try {
                        xD.g0(api.m(keyArg, pigeonOptionsArg))
                    } catch (exception: Throwable) {
                        xD.h(exception)
                    }
                reply.reply(wrapped)
            }
        }
    }
}
