/*
 * Opens the photo media menu with request codes 8801 and 8802, unless a board controller exists
 * and is restricted or photo sending is off, in which case the controller's showPhoto(false, null)
 * runs instead.
 */
package org.garrorio.wowtalkbiz.sms

import org.weldabex.api.AppPreferences
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class PickImageAction(
    val activity: ChattingActivity,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() {
        val mInputManager = activity.inputManager
        AppPreferences.getInstance(mInputManager.activity)
        if (mInputManager.boardController != null) {
            if (mInputManager.boardController!!.isRestricted() || !AppPreferences.isSendPhotoOn()) {
                mInputManager.boardController!!.showPhoto(false, null)
            } else {
                mInputManager.showMediaMenu(8801, 8802)
            }
        } else {
            mInputManager.showMediaMenu(8801, 8802)
        }
    }
}
