/*
 * Gson model of a single URL whose equality requires a non-blank url.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class EasUrl {

    @SerializedName("url")
    val url: String? = null

    private var hashCode: Int = 0

    override fun equals(other: Any?): Boolean {
        if (other is EasUrl) {
            // A null or blank url equals nothing, not even itself.
            return !url.isNullOrBlank() && url == other.url
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash is cached after the first call, but a result of 0 is recomputed on every call.
        if (hashCode != 0) {
            return hashCode
        }
        hashCode = url?.hashCode() ?: 0
        return hashCode
    }
}
