/*
 * Holds a kind code, plus a root and periodRV left untyped.
 */
package unnamed

class PeriodBinding(@JvmField val kind: Int) {
    @JvmField
    var root: Any? = null

    @JvmField
    var periodRV: Any? = null
}
