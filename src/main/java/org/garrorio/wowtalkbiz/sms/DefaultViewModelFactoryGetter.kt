/*
 * Returns the activity's default ViewModel provider factory on demand, read afresh each time
 * getResult runs.
 */
package org.garrorio.wowtalkbiz.sms

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class DefaultViewModelFactoryGetter(
    val activity: ComponentActivity,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() = activity.defaultViewModelProviderFactory
}
