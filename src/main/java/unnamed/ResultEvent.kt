/*
 * Holds one mutable integer code, 0 until assigned; @JvmField exposes it to Java as a plain field.
 */
package unnamed

class ResultEvent {
    @JvmField
    var code: Int = 0
}
