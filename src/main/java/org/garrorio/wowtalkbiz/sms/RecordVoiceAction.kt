/*
 * Switches the chat input to voice mode when the device has a microphone; without one it shows a
 * toast. If a board controller exists, voice mode also needs it unrestricted and the
 * on_off_send_voice preference (default true) on, otherwise the controller's no-permission notice
 * is shown.
 */
package org.garrorio.wowtalkbiz.sms

import org.garrorio.wowtalkbiz.R

import android.content.pm.PackageManager
import android.widget.Toast
import org.weldabex.api.AppPreferences
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier

class RecordVoiceAction(
    val activity: ChattingActivity,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() {
        val mInputManager = activity.inputManager
        val packageManager = mInputManager.activity.packageManager
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            Toast.makeText(mInputManager.activity, R.string.media_record_not_avaliable, Toast.LENGTH_SHORT).show()
        } else {
            AppPreferences.getInstance(mInputManager.activity)
            if (mInputManager.boardController != null) {
                val boardCtrl = mInputManager.boardController
                // The check isRestricted() != true also passes if the controller has become null
                // since the check above.
                if (boardCtrl?.isRestricted() != true && AppPreferences.default_pref.getBoolean("on_off_send_voice", true)) {
                    mInputManager.setVoiceMode(true)
                    return
                } else {
                    mInputManager.boardController?.showNoPermission()
                    return
                }
            } else {
                mInputManager.setVoiceMode(true)
                return
            }
        }
    }
}
