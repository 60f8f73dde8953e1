/*
 * Mutable event holder with a type, open id, expiry time and chat link.
 */
package unnamed

import org.garrorio.wowtalkbiz.model.ExternalChatLink

class EventMessage2 {
    var type: Int = 0
    var openId: String? = null
    var expireTime: Long = 0
    var chatLink: ExternalChatLink? = null
}
