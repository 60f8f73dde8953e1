package org.garrorio.wowtalkbiz.sms

import androidx.activity.ComponentActivity
import unnamed.LambdaBase
import unnamed.ResultSupplier

class ViewModelStoreGetter(
    val activity: ComponentActivity
) : LambdaBase(0), ResultSupplier {
    /**
     * The store is read from the activity at each call, not cached.
     */
    override fun getResult() = activity.viewModelStore
}
