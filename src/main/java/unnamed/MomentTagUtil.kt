/*
 * Builds moment tag names and tag lists from built-in codes 0 to 4 and from custom tags. Custom
 * tags are stored in preferences as a JSON array, each with a tag code, a title and a prompt.
 * getTagName and getTags give labels, and getTimelineTags expands a chosen code into the codes a
 * timeline covers.
 */
package unnamed

import android.content.Context
import org.weldabex.api.AppPreferences
import org.weldabex.api.ItemKey
import org.garrorio.wowtalkbiz.R

object MomentTagUtil {
    @JvmStatic
    fun getTagName(context: Context, scope: Int): String = when (scope) {
        0 -> context.getString(R.string.moment_tag_timeline)
        1 -> context.getString(R.string.moment_tag_question)
        2 -> context.getString(R.string.moment_tag_sharing)
        // Codes 3 and 4 share the survey label.
        3, 4 -> context.getString(R.string.moment_tag_survey)
        else -> getTagValue(context, scope, "title")
    }

    @JvmStatic
    fun getTagValue(context: Context, scope: Int, key: String): String {
        for (tag in customTags()) {
            // A custom tag without a tag field reads as -1. The first match wins, and no match
            // gives an empty string.
            if (JsonUtils.getInt(-1, tag, "tag") == scope) {
                return JsonUtils.getString(tag, key, "")
            }
        }
        return ""
    }

    @JvmStatic
    fun getTags(withAll: Boolean): ArrayList<ItemKey> {
        val context = AppContext.getContext()
        val keys = ArrayList<ItemKey>()
        // The all entry takes code 0 and its own label; without it, code 0 is listed only when
        // preferences allow it.
        if (withAll) {
            keys.add(itemKey(0, context.getString(R.string.moment_tag_all), null))
        } else if (AppPreferences.isMomentTagZeroAllowed()) {
            keys.add(itemKey(0, getTagName(context, 0), null))
        }
        // Only codes 1 to 3 are checked here, so code 4 never gets an entry of its own.
        for (code in 1..3) {
            if (AppPreferences.isMomentTagAllowed(code)) {
                keys.add(itemKey(code, getTagName(context, code), null))
            }
        }
        for (tag in customTags()) {
            keys.add(itemKey(JsonUtils.getInt(-1, tag, "tag"), JsonUtils.getString(tag, "title", ""), JsonUtils.getString(tag, "prompt", "")))
        }
        return keys
    }

    @JvmStatic
    fun getTimelineTags(code: Int): ArrayList<Int> {
        val tags = ArrayList<Int>()
        when (code) {
            0 -> {
                // Code 0 covers every built-in code and every custom one; for example, custom tags
                // 7 and 9 give 0, 1, 2, 3, 4, 7, 9.
                tags.addAll(listOf(0, 1, 2, 3, 4))
                for (tag in customTags()) {
                    tags.add(JsonUtils.getInt(-1, tag, "tag"))
                }
            }
            // Choosing 3 also covers 4.
            3 -> tags.addAll(listOf(3, 4))
            else -> tags.add(code)
        }
        return tags
    }

    fun customTags(): List<com.google.gson.JsonObject> {
        // Preferences with no parsable array give an empty list; entries that getJsonObject turns
        // into null are dropped.
        val array = JsonUtils.getJsonArray(AppPreferences.getMomentTagPlus()) ?: return emptyList()
        return (0 until array.size()).mapNotNull { JsonUtils.getJsonObject(it, array) }
    }

    /** A tag's key: its prompt is the tertiary text, which the new-post boards hand to the composer. */
    fun itemKey(code: Int, primary: String, prompt: String?): ItemKey {
        val key = ItemKey()
        key.code = code
        key.primary = primary
        key.tertiary = prompt
        return key
    }
}
