/*
 * Relays to ExternalChatLinkCreateActivity with this intent's extras plus the
 * RECOMMEND_CREATE_RESULT flag. It passes an OK result and its data back, and closes when that
 * screen returns, whatever the result.
 */
package org.garrorio.wowtalkbiz.contacts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import org.garrorio.wowtalkbiz.ui.BaseActivity

class ExternalChatLinkMSActivity : BaseActivity() {
    companion object {
        const val RECOMMEND_CREATE_RESULT = "external_chat_link_ms_create"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, it.data)
            }
            finish()
        }
        // Launching only on first creation keeps a recreated screen from opening a second copy;
        // the launcher registered above still delivers the result.
        if (savedInstanceState == null) {
            launcher.launch(Intent(intent).setClass(this, ExternalChatLinkCreateActivity::class.java)
                .putExtra(RECOMMEND_CREATE_RESULT, true))
        }
    }
}
