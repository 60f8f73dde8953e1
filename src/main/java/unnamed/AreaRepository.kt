package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The area code tree of the safety-area screens, read from the file AreaCodeStore keeps.
 */
class AreaRepository private constructor() {

    /** The top-level areas as JSON array text, or null when no tree is stored. */
    fun cachedAreaJson(): String? {
        val root = JsonUtils.parseObject(AreaCodeStore.readContent() ?: return null) ?: return null
        return JsonUtils.getArray(root, "children")?.toString()
    }

    companion object {
        @JvmStatic
        val instance = AreaRepository()

        /** The area with this code at any depth among areas and their children, or null. */
        @JvmStatic
        fun findAreaNode(code: Int, areas: JsonArray?): JsonObject? {
            if (areas == null) return null
            for (element in areas) {
                if (element !is JsonObject) continue
                if (JsonUtils.getInt(-1, element, "code") == code) return element
                findAreaNode(code, JsonUtils.getArray(element, "children"))?.let { return it }
            }
            return null
        }
    }
}
