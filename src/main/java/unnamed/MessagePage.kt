/*
 * Pairs a list of messages with one timestamp.
 */
package unnamed

class MessagePage<T>(@JvmField val timestamp: Long, @JvmField val messages: List<T>)
