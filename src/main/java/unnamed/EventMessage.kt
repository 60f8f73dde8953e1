/*
 * Mutable event holder with a type, a numeric value and optional text.
 */
package unnamed

class EventMessage {
    var type: Int = 0
    var value: Long = 0
    var text: String? = null
}
