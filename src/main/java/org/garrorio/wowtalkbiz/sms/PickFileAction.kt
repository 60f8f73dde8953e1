/*
 * Opens the system file picker for the chat input, or hands back to the board controller when it
 * is restricted or file sending is turned off. Before the picker starts, external storage must be
 * mounted, the input manager's MediaInputHelper is created or rebound to the current callback, and
 * that callback is signalled. The picked file returns to the activity under request code 8814.
 */
package org.garrorio.wowtalkbiz.sms

import org.garrorio.wowtalkbiz.R

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import org.weldabex.api.AppPreferences
import org.weldabex.ui.MediaInputHelper
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class PickFileAction(
    val activity: ChattingActivity,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() {
        val mInputManager = activity.inputManager
        // Runs before the static isSendFileOn check below.
        AppPreferences.getInstance(mInputManager.activity)
        val controller = mInputManager.boardController
        // Without a board controller the picker is opened without checking the preference
        if (controller == null || (!controller.isRestricted() && AppPreferences.isSendFileOn())) {
            val state = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED != state) {
                Toast.makeText(mInputManager.activity, R.string.tip_sd_cannot_used, Toast.LENGTH_SHORT).show()
            } else {
                // An existing helper is reused but its callback is replaced, so results reach the
                // current callback.
                val existingHelper = mInputManager.mediaInputHelper
                if (existingHelper == null) {
                    mInputManager.mediaInputHelper = MediaInputHelper(mInputManager.mediaHost, mInputManager.callback)
                } else {
                    existingHelper.callback = mInputManager.callback
                }
                if (mInputManager.callback != null) {
                    mInputManager.callback!!.onComplete2()
                }
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    // If the activity is null, no picker starts and no toast is shown.
                    mInputManager.activity?.startActivityForResult(intent, 8814)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(mInputManager.activity, "Please install a File Manager", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            val boardCtrl = mInputManager.boardController
            if (boardCtrl != null) {
                // Reached only when the controller is restricted or file sending is off; both
                // arguments are passed as null.
                mInputManager.boardController?.onMediaPicked(null, null)
            }
        }
    }
}
