/*
 * Models an operation as started, succeeded with data, or failed with an optional message.
 * getFailMessage returns the error's text, and falls back to the generic failure string, also for
 * Start and Success.
 */
package org.garrorio.wowtalkbiz.contacts

import android.content.Context
import org.garrorio.wowtalkbiz.R

sealed class OperationState<out T> {
    object Start : OperationState<Nothing>()

    class Success<T>(val data: T) : OperationState<T>()

    class Error(val e: String? = null) : OperationState<Nothing>()

    fun getFailMessage(context: Context): String =
        (this as? Error)?.e ?: context.getString(R.string.operation_failed)
}
