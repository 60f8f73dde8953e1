/*
 * Lists language choices, each with a check mark for the current selection. selectedLangPair holds
 * (auto mode, language code). The auto row is checked when first is true, and any other row is
 * checked when first is false and second equals its code.
 */
package org.garrorio.wowtalkbiz.me

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.garrorio.wowtalkbiz.R

import unnamed.LanguageItem
import unnamed.Pair2

class LanguageSettingAdapter(
    languageList: List<LanguageItem>,
    selectedLangPair: Pair2<Boolean, String?>
) : BaseQuickAdapter<LanguageItem, BaseViewHolder>(
    R.layout.listitem_language_selection, languageList
) {
    var selectedLangPair: Pair2<Boolean, String?>

    init {
        this.selectedLangPair = selectedLangPair
        // An unknown saved code falls back to auto. For example, (false, "zz") with no match in
        // findLanguage becomes (true, null), so only the auto row shows the check.
        if (!selectedLangPair.first!!) {
            if (LanguageItem.findLanguage(this.selectedLangPair.second) == null) {
                this.selectedLangPair = Pair2<Boolean, String?>(true, null)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: LanguageItem) {
        if (item.isAuto!!) {
            holder.setVisible(R.id.selectedIV, selectedLangPair.first!!)
                .setText(R.id.languageTV, R.string.personal_setting_lang_auto)
        } else {
            holder.setVisible(
                R.id.selectedIV,
                !selectedLangPair.first!! && selectedLangPair.second == item.code
            ).setText(
                R.id.languageTV,
                if (item.isAuto!!) null else context.getString(item.nameResId!!)
            )
        }
    }
}
