/*
 * Shows a three-way radio choice for the chat file upload method, stored as 0, 1 or 2 under
 * "chat_file_upload_way" in the default preferences. The saved value is checked before the change
 * listener is attached. The listener receives that starting value along with this activity.
 */
package org.garrorio.wowtalkbiz.me

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ChatFileUploadWayBinding
import unnamed.ClickHandler3
import unnamed.UploadWayCheckListener

class ChatFileUploadWayActivity : BaseActivity() {
    lateinit var mBinding: ChatFileUploadWayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ChatFileUploadWayBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        window.setFormat(PixelFormat.RGBA_8888)
        window.setBackgroundDrawable(null)
        (mBinding.titleBar.charset as TextView).text = getString(R.string.personal_setting_chat_file_upload)

        val fileUploadWayList = AppPreferences.defaultPrefs.getInt("chat_file_upload_way", 0)
        // Any stored value outside 0 to 2 leaves every button unchecked.
        when(fileUploadWayList) {
            0 -> mBinding.radio0.isChecked = true
            1 -> mBinding.radio1.isChecked = true
            2 -> mBinding.radio2.isChecked = true
        }

        findViewById<View>(R.id.title_back_btn).setOnClickListener(ClickHandler3(this, 3))
        // The listener is attached after the initial check, so loading the saved value does not
        // count as a user change.
        findViewById<RadioGroup>(R.id.upload_radiogroup).setOnCheckedChangeListener(UploadWayCheckListener(fileUploadWayList, this))
    }

    companion object{
        const val CANCEL_CODE = 0
    }
}
