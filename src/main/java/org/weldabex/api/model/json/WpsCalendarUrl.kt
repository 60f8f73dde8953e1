/*
 * Wraps a login URL from Gson; equality and the cached hash both depend only on that URL, and a
 * blank URL equals nothing.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class WpsCalendarUrl {

    @SerializedName("login_url")
    private var url: String? = null

    fun getUrl() = url


    override fun equals(other: Any?): Boolean {
        return if (other is WpsCalendarUrl) {
            !url.isNullOrBlank() && url == other.url
        } else
            false
    }

    private var hashCode = 0
    override fun hashCode(): Int {
        if (hashCode != 0) return hashCode
        hashCode = if (url != null) url.hashCode() else 0
        return hashCode
    }
}
