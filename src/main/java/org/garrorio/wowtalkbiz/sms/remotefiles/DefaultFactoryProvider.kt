/*
 * Returns the activity's default ViewModelProvider factory on demand, so ViewModelLazy can build
 * the view model only when it is first accessed.
 */
package org.garrorio.wowtalkbiz.sms.remotefiles

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class DefaultFactoryProvider(private val activity: ComponentActivity) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult(): Any? {
        return activity.defaultViewModelProviderFactory
    }
}
