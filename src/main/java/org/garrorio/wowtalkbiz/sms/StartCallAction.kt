/*
 * Either starts an audio or video call at once or, when shouldStartCall is false, checks
 * permission and asks the user to confirm first. The confirmation dialog hands the caller and
 * callee ids and names to CallConfirmListener, set as its positive action, with the isVideo flag.
 */
package org.garrorio.wowtalkbiz.sms

import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import unnamed.AlertDialogBuilder
import unnamed.CallConfirmListener
import kotlin.jvm.internal.Lambda
import unnamed.ResultSupplier
import unnamed.ToastUtils

class StartCallAction(
    val shouldStartCall: Boolean,
    val activity: ChattingActivity,
    val isVideo: Boolean,
) : Lambda<Any?>(0), ResultSupplier<Any?> {
    override fun getResult() {
        if (shouldStartCall) {
            activity.startCall(isVideo)
        } else {
            // These values are read now, so the listener holds them as they were when the dialog
            // opened.
            val fromUser = activity.currentUserId
            val toUserId = activity.chatViewModel.chatTargetId
            val fromName = activity.chatViewModel.title
            val toName = activity.chatViewModel.subtitle
            // All three must hold: the call preference on (default true), input allowed, and no
            // privacy block.
            val show = AppPreferences.default_pref.getBoolean("on_off_call", true)
                    && activity.chatViewModel.isInputAllowed
                    && !activity.chatViewModel.blockedByPrivacy
            if (!show) {
                ToastUtils.showToast(activity, R.string.operation_no_permission)
            } else {
                AlertDialogBuilder(activity).run {
                    setTitle(
                        if (isVideo) R.string.chat_call_video
                        else R.string.chat_call_audio
                    )
                    setMessage(R.string.messagecomposer_call_confirm)
                    positiveAction = CallConfirmListener(
                        activity,
                        fromUser,
                        toUserId,
                        fromName,
                        toName,
                        isVideo
                    )
                    // Not cancelable, so back presses and outside taps do not close the dialog.
                    setCancelable(false)
                    show()
                }
            }
        }
    }
}
