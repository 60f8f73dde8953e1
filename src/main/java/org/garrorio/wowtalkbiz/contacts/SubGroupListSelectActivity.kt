/*
 * Acts as a pass-through screen: it forwards its own launch intent, extras included, to
 * ExternalChatListActivity and closes when that screen returns. It copies the returned data back
 * only on RESULT_OK.
 */
package org.garrorio.wowtalkbiz.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import org.garrorio.wowtalkbiz.ui.BaseActivity

const val PAGE_EXT_TALK = "ext_talk"

class SubGroupListSelectActivity : BaseActivity() {
    companion object {
        fun newIntent(context: Context, pageTag: String, targets: ArrayList<String>): Intent =
            Intent(context, SubGroupListSelectActivity::class.java)
                .putExtra("page_tag", pageTag)
                .putStringArrayListExtra("targets", targets)

        /**
         * Builds the same intent as newIntent, then adds the pub_openid and mode extras.
         */
        fun newIntent3(context: Context, pageTag: String, targets: ArrayList<String>, pubOpenid: String?, mode: Int): Intent =
            newIntent(context, pageTag, targets)
                .putExtra("pub_openid", pubOpenid)
                .putExtra("mode", mode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on every onCreate, including after recreation, so the forwarded screen's
        // result is still delivered. finish runs whatever the result code is, so a cancel closes
        // this screen too.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, it.data)
            }
            finish()
        }
        // Launches only on a first start. After recreation the forwarded screen is already open,
        // and its result arrives through the launcher above.
        if (savedInstanceState == null) {
            launcher.launch(Intent(intent).setClass(this, ExternalChatListActivity::class.java))
        }
    }
}
