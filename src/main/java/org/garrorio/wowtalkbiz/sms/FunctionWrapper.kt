/*
 * Adapts a one-argument function to the ValueConsumer and BindingProvider interfaces, passing each
 * accepted value to that function and exposing it through getViewBinding.
 */
package org.garrorio.wowtalkbiz.sms

import unnamed.BindingProvider
import unnamed.ValueConsumer

class FunctionWrapper(
    val function: Function1<*, *>,
) : ValueConsumer<Any>, BindingProvider {
    override fun getViewBinding(): Function1<*, *> {
        return this.function
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (this.function as Function1<Any, Any?>).invoke(value)
    }

    /**
     * Equal to any object that implements both interfaces and whose getViewBinding returns an
     * equal function.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ValueConsumer<*> && other is BindingProvider) {
            this.function == other.getViewBinding()
        } else false
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }
}
