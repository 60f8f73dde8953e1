/*
 * Supplies the activity's default ViewModel creation extras lazily, reading them only when
 * getResult is called.
 */
package org.garrorio.wowtalkbiz.sms

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class CreationExtrasGetter(
    val activity: ComponentActivity,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() = activity.defaultViewModelCreationExtras
}
