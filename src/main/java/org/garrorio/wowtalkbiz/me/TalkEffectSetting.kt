/*
 * Shows a single switch for the thanks effect, with a title bar whose back button closes the
 * activity. onCreate inflates the binding, sets it as the content view, titles the bar and sets
 * the switch from isThanksEffectShown before attaching its click handler.
 */
package org.garrorio.wowtalkbiz.me

import android.os.Bundle
import android.widget.ImageView
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.TalkEffectBinding
import unnamed.TitleBarBinding
import unnamed.ViewClickHandler

class TalkEffectSetting : BaseActivity() {

    companion object {
        const val defaultCode: Int = 0
    }

    private lateinit var mBinding: TalkEffectBinding
    private lateinit var mTitleBarBinding: TitleBarBinding
    lateinit var mPref: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated before setContentView and before any of its views,
        // including the title bar, are used.
        mBinding = TalkEffectBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        setContentView(mBinding.root)
        mPref = AppPreferences.getInstance()

        (mTitleBarBinding.charset as android.widget.TextView).setText(R.string.talk_effect_setting)

        (mTitleBarBinding.pending as android.widget.ImageButton).setOnClickListener {
            finish()
        }

        // The initial state comes from the preference. The click flips the view's selected state
        // and saves it.
        mBinding.showEffectWidget.isSelected = AppPreferences.isThanksEffectShown()
        mBinding.showEffectWidget.setOnClickListener(ViewClickHandler(this, 27))
    }
}
