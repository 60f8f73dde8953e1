/*
 * Starts ExternalChatLinkCreateActivity with a copy of this intent's extras and the
 * RECOMMEND_CREATE_RESULT flag, then closes without waiting for a result.
 */
package org.garrorio.wowtalkbiz.contacts

import android.content.Intent
import android.os.Bundle
import org.garrorio.wowtalkbiz.ui.BaseActivity

class ExternalChatShareForwardActivity : BaseActivity() {
    companion object {
        const val RECOMMEND_CREATE_RESULT = "external_chat_share_forward_create"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(intent).setClass(this, ExternalChatLinkCreateActivity::class.java)
            .putExtra(RECOMMEND_CREATE_RESULT, true))
        finish()
    }
}
