/*
 * Handles the result of checking a favorite message before forwarding it. After closing the wait
 * dialog, it reports no connection, a deleted favorite, any other error code, or a recalled
 * message. Only a plain success returns the favorite as a bundle with RESULT_OK and closes the
 * screen.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.greenrobot.eventbus.EventBus

class ShareResultCallback(
    private val activity: FavMsgOfSpecialTypeActivity,
    private val message: ChatMessage3
) : BiFunction<Int, ChatMessage3?, Unit> {

    override fun invoke(code: Int, checked: ChatMessage3?) {
        activity.msgBox.dismissWaitDialog()
        // The codes are told apart by their toasts: -3 shows no connection, 7004 shows a deleted
        // favorite.
        if (code == -3) {
            ToastUtils.showShortToast(activity, R.string.network_no_connect)
        } else if (code == 7004) {
            // FavoriteEvent(2) carries the deleted favorite's id to EventBus subscribers; the
            // FavoriteEvent(1) below carries a recall with its date.
            val event = FavoriteEvent(2)
            event.favoriteId = message.favId
            EventBus.getDefault().post(event)
            ToastUtils.showShortToast(activity, R.string.chat_favorite_forward_deleted)
        } else if (code != 0) {
            Logger2.w("FavMsgOfSpecialTypeActivity", "verify forward favorite message( ${message.favId}), errno $code")
            ToastUtils.showFailedToast(activity, R.string.operation_failed)
        } else if (checked != null && checked.isRecalled()) {
            val event = FavoriteEvent(1)
            event.favoriteId = checked.favId
            event.recallDate = checked.recallDate
            EventBus.getDefault().post(event)
            ToastUtils.showShortToast(activity, R.string.chat_favorite_forward_recalled)
        } else {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("fav_item", message.toBundle()))
            activity.finish()
        }
    }
}
