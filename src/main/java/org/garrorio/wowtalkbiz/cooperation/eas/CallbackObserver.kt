package org.garrorio.wowtalkbiz.cooperation.eas

import unnamed.BindingProvider
import unnamed.ValueConsumer

/**
 * Wraps a lambda as a ValueConsumer; two wrappers of the same lambda compare equal, so observers
 * can be matched by function.
 */
class CallbackObserver(val function: (Any?) -> Unit): ValueConsumer,
    BindingProvider {
    override fun accept(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        // Any object implementing both interfaces matches if its getViewBinding() returns the same
        // function.
        if (other is ValueConsumer && other is BindingProvider) {
            return  function == other.getViewBinding()
        }
        return false
    }

    /**
     * Hashes the wrapped function, consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getViewBinding(): (Any?) -> Unit {
        return function
    }
}
