/*
 * Handles the forward item of a favorite message's bottom menu. The board is closed first, and
 * then the favorite's stored message is forwarded from the activity.
 */
package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.weldabex.ui.BottomButtonBoard

class MenuItemAction(
    private val board: BottomButtonBoard,
    private val activity: FavMsgOfSpecialTypeActivity,
    private val entity: FavoriteMsgEntity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        board.dismiss()
        FavoriteMsgViewModel.forwardMessage(activity, entity.message)
    }
}
