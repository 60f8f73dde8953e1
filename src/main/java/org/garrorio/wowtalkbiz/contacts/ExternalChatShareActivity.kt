/*
 * Opens the system share chooser with a link as plain text and closes at once; intent builds the
 * Intent that carries the link.
 */
package org.garrorio.wowtalkbiz.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.garrorio.wowtalkbiz.ui.BaseActivity

class ExternalChatShareActivity : BaseActivity() {
    companion object {
        private const val EXTRA_SHARE_LINK = "external_chat_share_link"

        fun intent(context: Context, shareLink: String): Intent =
            Intent(context, ExternalChatShareActivity::class.java).putExtra(EXTRA_SHARE_LINK, shareLink)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // If the link extra is missing, empty text is shared.
            putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(EXTRA_SHARE_LINK).orEmpty())
        }
        startActivity(Intent.createChooser(send, null))
        finish()
    }
}
