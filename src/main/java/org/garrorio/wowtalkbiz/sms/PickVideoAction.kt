/*
 * Starts video input for the chat. When there is no board controller, or it is unrestricted and
 * the on_off_send_video preference (default true) is on, the MediaInputHelper is prepared and the
 * gallery video picker opens, offered beside a camera recording option on devices with any camera.
 * Otherwise the controller is asked to send a null video. Both picker forms return under request
 * code 8810.
 */
package org.garrorio.wowtalkbiz.sms

import org.garrorio.wowtalkbiz.R

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import org.weldabex.api.AppPreferences
import org.weldabex.ui.MediaInputHelper
import org.weldabex.ui.VideoPathFixer
import unnamed.FileUtils
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier
import unnamed.ThreadPools

class PickVideoAction(
    val activity: ChattingActivity,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() {
        val mInputManager = activity.inputManager
        AppPreferences.getInstance(mInputManager.activity)
        val controller = mInputManager.boardController
        // Without a board controller the picker is opened without checking the preference
        if (controller == null || (!controller.isRestricted()
            && AppPreferences.default_pref.getBoolean("on_off_send_video", true))) {
            // Without mounted external storage only a toast is shown and nothing is launched.
            val state = Environment.getExternalStorageState()
            if (Environment.MEDIA_MOUNTED != state) {
                Toast.makeText(mInputManager.activity, R.string.tip_sd_cannot_used, Toast.LENGTH_SHORT).show()
                return
            } else {
                val existingHelper = mInputManager.mediaInputHelper
                if (existingHelper == null) {
                    mInputManager.mediaInputHelper = MediaInputHelper(mInputManager.mediaHost, mInputManager.callback)
                } else {
                    existingHelper.callback = mInputManager.callback
                }
                val helper = mInputManager.mediaInputHelper!!
                val activity = mInputManager.activity
                // VideoPathFixer runs on the shared background executor; the picker launch does
                // not wait for it.
                ThreadPools.defaultExecutor.execute(VideoPathFixer(helper, activity))
                helper.callback?.onComplete2()
                val intent = Intent(Intent.ACTION_PICK)
                intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
                if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    activity.startActivityForResult(intent, 8810)
                } else {
                    // The recording target is a new unique file of the helper's cache type, kept
                    // in the helper's captureUri.
                    helper.captureUri = FileUtils.getFileUri(activity, FileUtils.createUniqueFile(helper.cacheType, false, 2, null))
                    val captureIntent = Intent("android.media.action.VIDEO_CAPTURE")
                    captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, helper.captureUri)
                    // Quality 1 requests high quality, and the duration limit is 120 * 10 = 1200
                    // seconds, that is 20 minutes.
                    captureIntent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    captureIntent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 120 * 10)
                    // The chooser wraps the gallery pick and lists the capture intent as an extra
                    // initial choice.
                    val chooserIntent = Intent.createChooser(intent, null)
                    val ins = arrayOf(captureIntent)
                    chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", ins)
                    activity.startActivityForResult(chooserIntent, 8810)
                }
                return
            }
        } else {
            val boardCtrl = mInputManager.boardController
            if (boardCtrl != null) {
                boardCtrl.sendVideo(null, null, false)
                return
            }
            return
        }
    }
}
