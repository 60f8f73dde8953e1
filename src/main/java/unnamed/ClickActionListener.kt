/*
 * Click handler shared by several views, with holder, target and owner cast according to kind.
 * Kind 5 dismisses a dialog and opens an external chat link's detail. Kind 6 dismisses a bottom
 * menu and adds the message to favourites in the view model's scope, with a toast showing the
 * errno on failure. Kind 8 opens a timeline comment's popup. Any other kind does nothing.
 */
package unnamed

import android.app.Dialog
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.contacts.JumpUtil
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.wow.timeline.ReviewListAdapter
import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter
import org.weldabex.api.Review

class ClickActionListener(val holder: Any?, val target: Any?, val owner: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            5 -> {
                (holder as Dialog).dismiss()
                val activity = target as ExternalContactListActivity
                activity.startActivity(JumpUtil.makeLinkDetailIntent(activity, owner as ExternalChatLink, false))
            }
            6 -> {
                val board = holder as BottomButtonBoard
                val message = target as ChatMessage3
                val adapter = owner as MessageDetailAdapter
                board.dismiss()
                val viewModel = adapter.viewModel
                // The favourite request runs in viewModelScope, so it is cancelled if the view
                // model is cleared; a non-zero errno, for example 5, shows in the failure toast.
                viewModel.viewModelScope.launch {
                    val errno = viewModel.chatRepository.addFavoriteMsg(message.uniqueKey)
                    if (errno != 0) {
                        ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.operation_failed_with_errno, errno))
                    }
                }
            }
            8 -> {
                // A comment's text on a timeline row: the reply popup for its writer, as the row's
                // comment button opens the comment popup.
                val review = owner as Review
                // The review list's listener must be a DelegatingCallback wrapping the
                // TimelineAdapter; any other setup fails the cast.
                val timeline = ((holder as ReviewListAdapter).listener as DelegatingCallback).target as TimelineAdapter
                // The moment is matched by the review's moment id among the loaded timeline rows;
                // if it is not loaded, the click is ignored.
                val moment = timeline.data.firstOrNull { it.serverId == review.momentId } ?: return
                // The popup is anchored to the clicked view, which is non-null for a real click,
                // and gets the moment's local and server ids with the review id.
                timeline.showCommentPopup(view!!, moment.localId, moment.serverId, review.reviewId, target as String)
            }
        }
    }
}
