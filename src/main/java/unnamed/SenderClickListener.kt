/*
 * On a tap, opens the sender's contact info, unless the adapter is in multi-select mode or there
 * is no contact id.
 */
package unnamed

import android.view.View
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity

class SenderClickListener(
    private val message: ChatMessage3,
    private val adapter: MessageDetailAdapter,
    private val contactId: String?,
    private val targetType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.multiSelectMode || contactId.isNullOrEmpty()) return
        ContactInfoActivity.launchContactInfo(adapter.activity, contactId, targetType)
    }
}
