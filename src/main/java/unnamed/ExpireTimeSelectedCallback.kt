package unnamed

import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCreateActivity
import org.garrorio.wowtalkbiz.contacts.TimeUtils

/**
 * Date picked for the new link's expiry: it is stored on the link being created and the expiry
 * label is written again.
 */
class ExpireTimeSelectedCallback(
    private val activity: ExternalChatLinkCreateActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : (Boolean, Long?) -> Unit {
    override fun invoke(confirmed: Boolean, time: Long?) {
        if (!confirmed || time == null) return
        activity.viewModel.link?.expireTime = time
        val dateString = TimeUtils.getLocalDateTime(time, "yyyy-MM-dd HH:mm").first ?: ""
        activity.mBinding.footerText.text = activity.getString(
            if (TimeUtils.isPast(time)) R.string.external_contact_link_expired_with_did
            else R.string.external_contact_link_expired_at, dateString
        )
    }
}
