/*
 * Lists the selectable app languages, each with a locale code and a name string.
 */
package unnamed

import org.garrorio.wowtalkbiz.R

enum class LanguageItem(val isAuto: Boolean?, val code: String?, val nameResId: Int?) {
    JAPANESE(false, "ja", R.string.app_lang_ja),
    ENGLISH(false, "en", R.string.app_lang_en),
    CHINESE_TRADITIONAL(false, "zh_TW", R.string.app_lang_zh_tw),
    CHINESE_SIMPLIFIED(false, "zh", R.string.app_lang_zh);

    companion object {
        @JvmStatic
        fun findLanguage(code: String?): LanguageItem? = entries.firstOrNull { it.code == code }
    }
}
