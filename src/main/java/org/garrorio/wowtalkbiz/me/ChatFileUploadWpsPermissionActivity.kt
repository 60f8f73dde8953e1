/*
 * Shows a three-way radio choice for the chat file upload WPS permission, read as 0, 1 or 2 from
 * "chat_file_upload_wps_permission" in the default preferences. The stored choice is checked
 * first, and only then does PermissionRadioListener start receiving changes. The back button goes
 * to a ClickDispatcher2.
 */
package org.garrorio.wowtalkbiz.me

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.widget.TextView
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ChatFileUploadWpsPermissionBinding
import unnamed.ClickDispatcher2
import unnamed.PermissionRadioListener

class ChatFileUploadWpsPermissionActivity : BaseActivity() {
    lateinit var mBinding: ChatFileUploadWpsPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ChatFileUploadWpsPermissionBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        window.setFormat(PixelFormat.RGBA_8888)
        window.setBackgroundDrawable(null)
        (mBinding.titleBar.charset as TextView).text = getString(R.string.personal_setting_chat_file_upload_wps_permission)

        val fileUploadWpsPermission = AppPreferences.defaultPrefs.getInt("chat_file_upload_wps_permission", 0)
        // If the stored value is not 0, 1 or 2, no button is checked.
        when(fileUploadWpsPermission) {
            0 -> mBinding.radio0.isChecked = true
            1 -> mBinding.radio1.isChecked = true
            2 -> mBinding.radio2.isChecked = true
        }

        findViewById<View>(R.id.title_back_btn).setOnClickListener(ClickDispatcher2(this, 4))
        // The listener keeps the value read at startup, and it is attached after the initial check
        // so that loading the value does not trigger it.
        val permissionRadioListener = PermissionRadioListener(fileUploadWpsPermission, this)
        mBinding.upWpsPermissionRadiogroup.setOnCheckedChangeListener(permissionRadioListener)
    }

    companion object{
        const val CANCEL_CODE = 0
    }
}
