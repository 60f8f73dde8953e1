/*
 * Gson envelope that pairs an APIHeader with a body map keyed by action name. Callers check errno
 * or isSuccess first, then fetch a typed item with getBodyItem.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class APIResult<T>() {
    @SerializedName("header")
    private var header: APIHeader? = null
    @SerializedName("body")
    private var body: HashMap<String, T>? = null

    /**
     * A missing header counts as errno 1, so isSuccess is false.
     */
    val errno: Int
        get() {
            val header = header
            return if (header != null) {
                header.errno
            } else {
                1
            }
        }

    /**
     * Returns null when the body is absent or has no entry for the key.
     */
    fun getBodyItem(action: String): T? {
        val body = body
        return if (body != null) {
            body[action]
        } else {
            null
        }
    }

    /**
     * Wraps data under the key "data". A null data leaves body null, so getBodyItem then returns null.
     */
    constructor(i: Int = 0, data: T? = null) : this() {
        // With no arguments the header gets errno 0, so isSuccess is true.
        this.header = APIHeader().apply {
            this.errno = i
        }
        this.body = data?.let { value ->
            HashMap<String, T>().also {
                it["data"] = value
            }
        }
    }

    val isSuccess: Boolean
        get() = this.errno == 0
}
