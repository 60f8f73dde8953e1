/*
 * Builds the personal settings screen from values stored in AppPreferences: the app language, the
 * translation language, the chat status and deleted-chat toggles, and the chat file upload and WPS
 * permission labels. onCreate inflates the binding, fills each label, gives rows listeners built
 * from this activity and an integer, and hides rows whose feature flags are off. Two result
 * launchers re-read their preference and refresh one label when a launched screen returns.
 * onResume recomputes the translation row every time the activity comes to the front.
 */
package org.garrorio.wowtalkbiz.me

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import org.weldabex.api.AppPreferences
import java.util.Locale
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionClickListener2
import unnamed.ActivityClickRouter
import unnamed.ClickDispatcher2
import unnamed.ClickHandler3
import unnamed.ClickHandler5
import unnamed.DispatchClickListener
import unnamed.PersonalSettingBinding
import unnamed.PersonalSettingClickListener
import unnamed.PersonalSettingClickListener2
import unnamed.SettingItemClickListener
import unnamed.TitleBarBinding

class PersonalSettingActivity : BaseActivity() {

    companion object {
        /**
         * Fallback for both integer preferences when the key is missing, so an unset value shows
         * the "dynamic" label.
         */
        const val DEFAULT_VALUE = 0
    }
    lateinit var mBinding: PersonalSettingBinding
    lateinit var mTitleBarBinding: TitleBarBinding

    lateinit var mPref: AppPreferences

    /**
     * Assigned at the end of onCreate, so reading either launcher before onCreate has run throws
     * UninitializedPropertyAccessException; registerForActivityResult must also run before the
     * activity is started.
     */
    lateinit var chatUploadLauncher: ActivityResultLauncher<Intent>
    lateinit var wpsPermissionLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = PersonalSettingBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        setContentView(mBinding.root)
        mPref = AppPreferences.getInstance()
        (mTitleBarBinding.charset as TextView).setText(R.string.me_personal_setting)
        (mTitleBarBinding.pending as ImageButton).setOnClickListener(PersonalSettingClickListener(this,0))

        // change language
        val pair = AppPreferences.getAppLocale()
        // The first element of the pair is the auto flag and the second is the language code.
        val isAuto: Boolean = pair.first
        val code = pair.second
        // When auto is on, the auto label wins whatever the code is. A code outside en, zh and ja,
        // such as "fr", also shows the auto label.
        val langName = when {
            isAuto -> getString(R.string.personal_setting_lang_auto)
            code == "en" -> getString(R.string.app_lang_en)
            code == "zh" -> getString(R.string.app_lang_zh)
            code == "ja" -> getString(R.string.app_lang_ja)
            else -> getString(R.string.personal_setting_lang_auto)
        }
        mBinding.languageTV.setText(langName)
        mBinding.languageLayout.setOnClickListener(DispatchClickListener(this,18))
        mBinding.translationLayout.setOnClickListener(PersonalSettingClickListener(this,1))

        // Both toggles count as on when their key has never been written.
        val defaultValue = true
        val statusFlag = AppPreferences.defaultPrefs.getBoolean("show_status_flag", defaultValue)
        // The selected state of the icon shows the stored flag.
        mBinding.chatStatusIV.setSelected(statusFlag)
        mBinding.chatStatusIV.setOnClickListener(SettingItemClickListener(this,1))

        val deletedChatFlag = AppPreferences.defaultPrefs.getBoolean("show_deleted_session_flag", defaultValue)
        mBinding.showDeletedChatIV.setSelected(deletedChatFlag)
        mBinding.showDeletedChatIV.setOnClickListener(PersonalSettingClickListener2(this,1))

        findViewById<RelativeLayout>(R.id.safety_area).setOnClickListener(ClickHandler3(this,17))

        // setting chat stamp
        findViewById<RelativeLayout>(R.id.stamp_setting).setOnClickListener(ActionClickListener2(this,15))

        //setting call audio
        findViewById<RelativeLayout>(R.id.call_audio_setting).setOnClickListener(ClickDispatcher2(this,23))
        findViewById<RelativeLayout>(R.id.thanks_point_effect_setting).setOnClickListener(SettingItemClickListener(this,0))

        // setting chat file upload way
        val uploadWayText = getChatFileUploadWayText()
        mBinding.chatUploadFileTV.setText(uploadWayText)
        mBinding.chatUploadFileLayout.setOnClickListener(PersonalSettingClickListener2(this,0))

        // WPS permission for uploaded chat files
        val wpsPermissionText = getChatWpsPermissionText()
        mBinding.chatUploadWpsPermissionTV.setText(wpsPermissionText)
        mBinding.chatUploadWpsPermissionLayout.setOnClickListener(ActivityClickRouter(this,19))
        // The upload-way row, the WPS permission row and their two dividers are shown only when
        // WPS cooperation is active and WPS auth is bound, and all four are hidden together
        // otherwise.
        if (AppPreferences.isWpsCooperationActive() && AppPreferences.isWpsAuthBound()) {
            mBinding.dividerCallAudio.visibility = View.VISIBLE
            mBinding.chatUploadFileLayout.visibility = View.VISIBLE
            mBinding.dividerChatUpload.visibility = View.VISIBLE
            mBinding.chatUploadWpsPermissionLayout.visibility = View.VISIBLE
        } else {
            mBinding.dividerCallAudio.visibility = View.GONE
            mBinding.chatUploadFileLayout.visibility = View.GONE
            mBinding.dividerChatUpload.visibility = View.GONE
            mBinding.chatUploadWpsPermissionLayout.visibility = View.GONE
        }

        //PTT
        findViewById<RelativeLayout>(R.id.layout_ptt_setting).setOnClickListener(ClickHandler5(this,18))
        // The PTT row is visible only while the PTT flag is set.
        if (AppPreferences.isPttFlag()) {
            mBinding.layoutPttSetting.visibility = View.VISIBLE
        } else {
            mBinding.layoutPttSetting.visibility = View.GONE
        }

        // The result code is ignored, and the label is reloaded from the preference on every
        // return.
        chatUploadLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val newText = getChatFileUploadWayText() ?: return@registerForActivityResult
            mBinding.chatUploadFileTV.setText(newText)
        }

        wpsPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val newText = getChatWpsPermissionText() ?: return@registerForActivityResult
            mBinding.chatUploadWpsPermissionTV.setText(newText)
        }
    }

    /**
     * The translation row is refreshed here rather than in onCreate, so a change made on another
     * screen shows when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        if (AppPreferences.canUseTranslation()) {
            mBinding.translationLayout.visibility = View.VISIBLE
            mBinding.translationCurrentLangTV.text = buildDisplayName()
        } else {
            mBinding.translationLayout.visibility = View.GONE
        }
    }

    /**
     * Looks up the current translation code in the parallel arrays language_codes and
     * language_names by comparing the language part of each Locale. For example, code "ja"
     * matching codes[i] = "ja" returns names[i]. The names array must be at least as long as the
     * codes array.
     */
    fun buildDisplayName(): String? {
        val transCode = AppPreferences.getCurrentTransCode()
        val transLocale = Locale(transCode)
        val languageCodes = resources.getStringArray(R.array.language_codes)
        val languageNames = resources.getStringArray(R.array.language_names)
        var languageDisplayName: String? = null
        for (i in languageCodes.indices) {
            if (Locale(languageCodes[i]).language == transLocale.language) {
                languageDisplayName = languageNames[i]
                break
            }
        }
        // not in the known list: fall back to the system locale's name
        if (TextUtils.isEmpty(languageDisplayName)) {
            // Resources.getSystem() reads the device configuration, so the fallback is the name of
            // the system locale's language, not of the translation code.
            val systemLocale = Resources.getSystem().configuration.locale
            // If the display language is empty, it falls back to the display script and then to
            // the full display name.
            languageDisplayName = systemLocale.displayLanguage
            if (TextUtils.isEmpty(languageDisplayName)) {
                languageDisplayName = systemLocale.displayScript
            }
            if (TextUtils.isEmpty(languageDisplayName)) {
                languageDisplayName = systemLocale.displayName
            }
        }
        return languageDisplayName
    }

    /**
     * Maps stored value 0, 1 or 2 to the dynamic, WPS or weldabex label; any other stored value
     * gives an empty string.
     */
    fun getChatFileUploadWayText(): String {
        val prefs = AppPreferences.defaultPrefs
        val uploadWay = prefs.getInt("chat_file_upload_way", DEFAULT_VALUE)
        val chatFileUploadText: String = when (uploadWay) {
            0 -> {
                getString(R.string.personal_setting_chat_file_upload_dynamic)
            }
            1 -> {
                getString(R.string.personal_setting_chat_file_upload_wps)
            }
            2 -> {
                getString(R.string.personal_setting_chat_file_upload_weldabex)
            }
            else -> ""
        }

        return chatFileUploadText
    }

    /**
     * Follows the same pattern with the WPS permission key: 0 gives the dynamic label, 1 preview,
     * 2 edit, and any other value an empty string.
     */
    fun getChatWpsPermissionText(): String {
        val prefs = AppPreferences.defaultPrefs
        val uploadWay = prefs.getInt("chat_file_upload_wps_permission", DEFAULT_VALUE)
        val chatWpsPermissionText: String = when (uploadWay) {
            0 -> {
                getString(R.string.personal_setting_chat_file_upload_wps_permission_dynamic)
            }
            1 -> {
                getString(R.string.personal_setting_chat_file_upload_wps_permission_preview)
            }
            2 -> {
                getString(R.string.personal_setting_chat_file_upload_wps_permission_edit)
            }
            else -> ""
        }

        return chatWpsPermissionText
    }
}
