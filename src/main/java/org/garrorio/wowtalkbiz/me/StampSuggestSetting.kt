/*
 * Edits two stamp-suggestion settings: whether the widget is shown and which language its
 * suggestions use. onCreate sets the switch from showStampSuggestFlag, stores "ja" when no
 * language code is saved, and labels the language row for en, ja or zh. Tapping the row opens a
 * BottomButtonBoard with one button per language. Each button saves its code, relabels the row and
 * dismisses the board, which is held in bottomBoard for that purpose.
 */
package org.garrorio.wowtalkbiz.me

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import org.weldabex.api.AppPreferences
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.ActionClickListener9
import unnamed.StampSuggestBinding
import unnamed.TitleBarBinding

class StampSuggestSetting : BaseActivity() {

    companion object {
        const val defaultCode: Int = 0
    }

    lateinit var mBinding: StampSuggestBinding
    private lateinit var mTitleBarBinding: TitleBarBinding
    lateinit var mPref: AppPreferences
    /**
     * Current language board, or null before the first tap. It is kept so that a new tap closes
     * the old board and the buttons can close it.
     */
    @JvmField var bottomBoard: BottomButtonBoard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = StampSuggestBinding.inflate(layoutInflater)
        mTitleBarBinding = mBinding.titleBarLayout
        setContentView(mBinding.root)
        mPref = AppPreferences.getInstance()

        (mTitleBarBinding.charset as android.widget.TextView).setText(R.string.stamp_widget_setting)

        (mTitleBarBinding.pending as android.widget.ImageButton).setOnClickListener {
            finish()
        }

        mBinding.showStampWidget.isSelected = mPref.showStampSuggestFlag()
        mBinding.showStampWidget.setOnClickListener(ActionClickListener9(this, 3))

        val langCode = mPref.stampSuggestLangCode
        // A missing code is saved as ja, the default.
        if (langCode == null) {
            AppPreferences.setStampSuggestLangCode("ja")
        }

        // Codes other than en, ja and zh leave the row's existing text.
        when (langCode) {
            "en" -> mBinding.stampLanguages.setText(R.string.stamp_widget_lang_en)
            "ja" -> mBinding.stampLanguages.setText(R.string.stamp_widget_lang_jp)
            "zh" -> mBinding.stampLanguages.setText(R.string.stamp_widget_lang_cn)
        }

        mBinding.stampLanguages.setOnClickListener {
            // Taps are ignored unless the clicked view is a TextView.
            if (it !is TextView) return@setOnClickListener

            // Closes any board left from an earlier tap before building a new one, so only one is
            // shown at a time.
            bottomBoard?.dismiss()
            bottomBoard = BottomButtonBoard(this).apply {
                addButton(
                    0,
                    getString(R.string.stamp_widget_lang_en),
                    R.color.main_theme_color
                ) {
                    // Each choice saves the code, updates the label and closes the board.
                    AppPreferences.setStampSuggestLangCode("en")
                    mBinding.stampLanguages.setText(R.string.stamp_widget_lang_en)
                    bottomBoard?.dismiss()
                }
                addButton(
                    0,
                    getString(R.string.stamp_widget_lang_jp),
                    R.color.main_theme_color
                ) {
                    AppPreferences.setStampSuggestLangCode("ja")
                    mBinding.stampLanguages.setText(R.string.stamp_widget_lang_jp)
                    bottomBoard?.dismiss()
                }
                addButton(
                    0,
                    getString(R.string.stamp_widget_lang_cn),
                    R.color.main_theme_color
                ) {
                    AppPreferences.setStampSuggestLangCode("zh")
                    mBinding.stampLanguages.setText(R.string.stamp_widget_lang_cn)
                    bottomBoard?.dismiss()
                }
                show()
            }
        }
    }
}
