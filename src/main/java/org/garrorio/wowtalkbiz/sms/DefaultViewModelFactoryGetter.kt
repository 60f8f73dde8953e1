package org.garrorio.wowtalkbiz.sms

import androidx.activity.ComponentActivity
import unnamed.LambdaBase
import unnamed.ResultSupplier

class DefaultViewModelFactoryGetter(
    val activity: ComponentActivity,
) : LambdaBase(0), ResultSupplier {
    /**
     * The factory is read from the activity each time a result is requested.
     */
    override fun getResult() = activity.defaultViewModelProviderFactory
}
