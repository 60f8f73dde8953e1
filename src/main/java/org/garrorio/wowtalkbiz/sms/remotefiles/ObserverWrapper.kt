/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding each delivered value to it. Two
 * wrappers are equal when they wrap equal functions, and hashCode comes from the function. Any
 * collection keyed by observers therefore treats two wrappers of one function as one entry.
 */
package org.garrorio.wowtalkbiz.sms.remotefiles

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an Observer so it can observe live data.
 */
class ObserverWrapper(private val function: Function1<Any?, Any?>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function1<Any?, Any?> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is Observer<*> && other is FunctionAdapter) {
            val otherFunction = other.getFunctionDelegate()
            result = function == otherFunction
        }
        return result
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
