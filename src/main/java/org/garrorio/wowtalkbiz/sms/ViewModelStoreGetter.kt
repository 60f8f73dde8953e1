/*
 * Returns the activity's ViewModelStore when getResult is called, read from the activity each
 * time.
 */
package org.garrorio.wowtalkbiz.sms

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class ViewModelStoreGetter(
    val activity: ComponentActivity
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() = activity.viewModelStore
}
