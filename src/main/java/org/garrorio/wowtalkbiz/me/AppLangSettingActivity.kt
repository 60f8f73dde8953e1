/*
 * Shows the app language choices and leaves the selection result to callbacks and a view model.
 * The four LanguageItem entries go into a LanguageSettingAdapter, together with the locale pair
 * from AppPreferences.getAppLocale(), which marks the checked row. Item clicks go to an
 * ActionCallback that holds both the adapter and this activity. Three LanguageState streams are
 * observed with this activity as lifecycle owner: view state, login state and action results.
 */
package org.garrorio.wowtalkbiz.me

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActivityLanguageSettingBinding
import unnamed.ClickDispatcher2
import unnamed.LanguageItem
import unnamed.ActionCallback
import unnamed.LanguageState
import unnamed.LoginStateHandler
import unnamed.MultiActionCallback
import unnamed.Pair2
import unnamed.MessageBox
import unnamed.TitleBarBinding
import unnamed.ViewStateHandler

class AppLangSettingActivity: BaseActivity() {
    lateinit var mBinding: ActivityLanguageSettingBinding
    lateinit var mTitleBarBinding: TitleBarBinding
    lateinit var mPref: AppPreferences

    /**
     * This is a property initializer, so it is created at construction time, before onCreate runs.
     */
    val resultLauncher = MessageBox(this)

    val viewModel: LanguageState by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityLanguageSettingBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        setContentView(mBinding.root)

        //init view
        mPref = AppPreferences.getInstance()

        (mTitleBarBinding.charset as TextView).setText(R.string.personal_setting_language)
        (mTitleBarBinding.pending as ImageButton).setOnClickListener(ClickDispatcher2(this, 0))

        // Currently selected locale, passed to the adapter to mark the checked item
        val appLocale = AppPreferences.getAppLocale()
        val selectedLocale = Pair2(appLocale.first, appLocale.second)
        // The order of these adds is the row order shown in the list.
        val languageList = ArrayList<LanguageItem>()
        languageList.add(LanguageItem.JAPANESE)
        languageList.add(LanguageItem.ENGLISH)
        languageList.add(LanguageItem.CHINESE_TRADITIONAL)
        languageList.add(LanguageItem.CHINESE_SIMPLIFIED)
        val languageSettingAdapter = LanguageSettingAdapter(languageList, selectedLocale).apply {
            // Inside apply, "this" is the adapter, so the callback receives the adapter first and
            // then the activity.
            setOnItemClickListener(ActionCallback(0, this, this@AppLangSettingActivity))
        }

        mBinding.languageRV.let {
            it.adapter = languageSettingAdapter
        }


        viewModel.apply {
            // A new ViewStateHandler is built for every emission, whereas the login observer
            // reuses a single LoginStateHandler.
            updateViewState.observe(this@AppLangSettingActivity) { ViewStateHandler(this@AppLangSettingActivity, 0).invoke(it) }
            loginState.observe(this@AppLangSettingActivity, LoginStateHandler(this@AppLangSettingActivity, 0))
            actionCallback.observe(this@AppLangSettingActivity) { MultiActionCallback(this@AppLangSettingActivity, 0).invoke(it) }
        }
    }

    companion object {
        const val CANCEL_CODE = 0
    }
}
