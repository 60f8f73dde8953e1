/*
 * Chooses the sender name that a chat message shows.
 */
package unnamed

import android.content.Context
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R

object MessageDisplayHelper {
    @JvmStatic
    fun getSenderName(context: Context, message: ChatMessage3): String {
        val buddy = message.buddyDetail
        // With no buddy or a deleted one, the deleted-member label shows. The exception is when
        // the structure limit is on and limited group members are hidden; that case gives the
        // invisible-sender label.
        return if (buddy == null || buddy.hasDeleted) {
            if (!AppPreferences.isStructureLimitOn() || AppPreferences.isShowLimitGroupMember()) {
                context.getString(R.string.name_deleted_member)
            } else {
                context.getString(R.string.message_sender_invisible)
            }
        } else if (buddy.isVisibleTo(context, false)) {
            // A visible buddy without a display name shows an empty string.
            buddy.displayName ?: ""
        } else {
            context.getString(R.string.message_sender_invisible)
        }
    }
}
