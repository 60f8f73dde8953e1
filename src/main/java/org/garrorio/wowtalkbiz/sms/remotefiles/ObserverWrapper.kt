package org.garrorio.wowtalkbiz.sms.remotefiles

import unnamed.BindingProvider
import unnamed.ValueConsumer

/**
 * Wraps a function as a ValueConsumer so it can observe live data.
 */
class ObserverWrapper(private val function: Function1<Any?, Unit>) : ValueConsumer<Any?>, BindingProvider {
    override fun accept(value: Any?) {
        function(value)
    }

    override fun getViewBinding(): Function1<Any?, Unit> {
        return function
    }

    /**
     * Two wrappers are equal when they wrap the same function; hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is ValueConsumer<*> && other is BindingProvider) {
            val otherFunction = other.getViewBinding()
            result = function == otherFunction
        }
        return result
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
