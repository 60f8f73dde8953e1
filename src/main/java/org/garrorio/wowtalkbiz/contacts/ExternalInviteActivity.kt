/*
 * Opens the system share chooser with the external-contact URL from AppPreferences as plain text,
 * then closes at once, leaving the chooser in front.
 */
package org.garrorio.wowtalkbiz.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.garrorio.wowtalkbiz.ui.BaseActivity
import org.weldabex.api.AppPreferences

class ExternalInviteActivity : BaseActivity() {
    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ExternalInviteActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, AppPreferences.getInstance(this@ExternalInviteActivity).externalContactUrl)
        }
        startActivity(Intent.createChooser(send, null))
        finish()
    }
}
