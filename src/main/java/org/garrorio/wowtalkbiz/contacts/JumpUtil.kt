/*
 * Builds the intent for the chat link detail screen and starts the link code screen, passing each
 * value under a fixed extra key.
 */
package org.garrorio.wowtalkbiz.contacts

import android.content.Context
import android.content.Intent
import org.garrorio.wowtalkbiz.model.ExternalChatLink

object JumpUtil {
    fun makeLinkDetailIntent(context: Context, link: ExternalChatLink, isLoading: Boolean): Intent =
        Intent(context, ExtChatLinkDetailActivity::class.java).apply {
            putExtra("external_chat_link", link)
            // isLoading travels under the edit-expiration key.
            putExtra("external_chat_link_edit_expiration", isLoading)
        }

    fun jumpToExternalChatCode(context: Context, linkCode: String, name: String) {
        context.startActivity(Intent(context, ExternalChatLinkCodeActivity::class.java).apply {
            putExtra("external_chat_link_code", linkCode)
            putExtra("external_name", name)
        })
    }
}
