/*
 * Wraps a function as a ValueConsumer that passes each value straight to it.
 */
package org.garrorio.wowtalkbiz.sms

import unnamed.BindingProvider
import unnamed.ValueConsumer

class FunctionObserver(private val function: (Any?) -> Any?) : ValueConsumer<Any?>, BindingProvider {
    override fun getViewBinding(): (Any?) -> Any? {
        return function
    }

    override fun accept(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equal to any ValueConsumer that is also a BindingProvider wrapping the same function, which
     * matches hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ValueConsumer<*>) {
            return false
        }
        if (other !is BindingProvider) {
            return false
        }
        return function == other.getViewBinding()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
