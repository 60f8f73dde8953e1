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
                viewModel.viewModelScope.launch {
                    val errno = viewModel.chatRepository.addFavoriteMsg(message.uniqueKey)
                    if (errno != 0) {
                        ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.operation_failed_with_errno, errno))
                    }
                }
            }
        }
    }
}
