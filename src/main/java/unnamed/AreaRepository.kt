/*
 * Reads the area list from the stored area code file and finds an area node by its code anywhere
 * in a nested area array.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AreaRepository private constructor() {

    /**
     * Returns the top-level children array as JSON text, or null when the file can't be read,
     * doesn't parse to an object or has no children.
     */
    fun cachedAreaJson(): String? {
        val root = JsonUtils.parseObject(AreaCodeStore.readContent() ?: return null) ?: return null
        return JsonUtils.getArray(root, "children")?.toString()
    }

    companion object {
        @JvmStatic
        val instance = AreaRepository()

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
