/*
 * A mutable box for one nullable value, exposed to Java as a plain field.
 */
package unnamed

class ValueHolder<T> {
    @JvmField var value: T? = null
}
