package unnamed

import android.content.Context
import org.weldabex.api.AppPreferences
import org.garrorio.wowtalkbiz.R

object MomentTagUtil {
    @JvmStatic
    fun getTagName(context: Context, scope: Int): String = when (scope) {
        0 -> context.getString(R.string.moment_tag_timeline)
        1 -> context.getString(R.string.moment_tag_question)
        2 -> context.getString(R.string.moment_tag_sharing)
        3, 4 -> context.getString(R.string.moment_tag_survey)
        else -> getTagValue(context, scope, "title")
    }

    @JvmStatic
    fun getTagValue(context: Context, scope: Int, key: String): String {
        val tags = JsonUtils.getJsonArray(AppPreferences.getMomentTagPlus()) ?: return ""
        for (i in 0 until tags.size()) {
            val tag = JsonUtils.getJsonObject(i, tags) ?: continue
            if (JsonUtils.getInt(-1, tag, "tag") == scope) {
                return JsonUtils.getString(tag, key, "")
            }
        }
        return ""
    }
}
