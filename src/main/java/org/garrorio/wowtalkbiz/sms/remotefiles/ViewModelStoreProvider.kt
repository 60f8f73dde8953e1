/*
 * Returns the activity's ViewModelStore on demand; ViewModelLazy keeps the view model there, so it
 * outlives configuration changes.
 */
package org.garrorio.wowtalkbiz.sms.remotefiles

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class ViewModelStoreProvider(private val activity: ComponentActivity) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult(): Any? {
        return activity.viewModelStore
    }
}
