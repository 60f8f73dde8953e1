/*
 * Handles the location input: a restricted board controller sends a fixed 0.0, 0.0 location,
 * otherwise the map picker starts when Google Maps is available, and a failure toast is shown when
 * it is not.
 */
package org.garrorio.wowtalkbiz.sms

import org.garrorio.wowtalkbiz.R

import android.content.Intent
import android.widget.Toast
import org.weldabex.ui.msg.PickLocActivity
import kotlin.jvm.internal.Lambda
import unnamed.Logger2
import unnamed.ResultSupplier

class InputLocationAction(
    val activity: ChattingActivity,
    val isGoogleMapAvailable: Boolean
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() {
        val mInputManager = activity.inputManager
        // A null controller skips this branch and falls through to the map check.
        if (mInputManager.boardController != null && mInputManager.boardController!!.isRestricted()) {
            mInputManager.boardController!!.sendLocation(0.0, 0.0)
        } else if (isGoogleMapAvailable) {
            Logger2.debug("InputBoardManager", "#inputLocation, google map exist")
            val mintent = Intent(mInputManager.activity, PickLocActivity::class.java)
            // The picker is asked to locate automatically and told the current screen orientation.
            mintent.putExtra("auto_loc", true)
            mintent.putExtra("screen_portrait", mInputManager.isScreenPortrait)
            // Request code 8811 identifies this pick when the result comes back to that activity.
            mInputManager.activity.startActivityForResult(mintent, 8811)
        } else {
            Logger2.debug("InputBoardManager", "google map not exist")
            Toast.makeText(mInputManager.activity, mInputManager.activity.getString(R.string.msg_operation_failed), Toast.LENGTH_LONG).show()
        }
    }
}
