package org.garrorio.wowtalkbiz.cooperation.eas

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a lambda as a LiveData Observer; two wrappers of the same lambda compare equal, so observers
 * can be matched by function.
 */
class CallbackObserver(val function: (Any?) -> Any?): Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        // Any object implementing both interfaces matches if its getFunctionDelegate() returns the
        // same function.
        if (other is Observer<*> && other is FunctionAdapter) {
            return  function == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes the wrapped function, consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
