/*
 * Handles the delete item of a favorite message's bottom menu by closing the board and asking for
 * confirmation before deleting.
 */
package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.weldabex.ui.BottomButtonBoard

class MenuItemCallback(
    private val board: BottomButtonBoard,
    private val activity: FavMsgOfSpecialTypeActivity,
    private val entity: FavoriteMsgEntity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        board.dismiss()
        val builder = AlertDialogBuilder(activity)
        builder.setMessage(R.string.chat_favorite_delete_confirm)
        builder.confirmTextColor = R.color.red
        // Only after confirmation does it show the wait dialog and ask the view model to delete
        // this favorite.
        builder.onConfirmListener = View.OnClickListener {
            activity.msgBox.showWaitDialog()
            activity.viewModel.deleteFavorite(entity)
        }
        builder.setCancelable(false)
        builder.show(false)
    }
}
