/*
 * Wraps a preview URL read from the key url; two instances are equal only when they hold the same
 * non-blank URL.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class WpsPreviewUrl {

    @SerializedName("url")
    private var previewUrl: String? = null

    fun getPreviewUrl() = previewUrl


    override fun equals(other: Any?): Boolean {
        return if (other is WpsPreviewUrl) {
            !previewUrl.isNullOrBlank() && previewUrl == other.previewUrl
        } else
            false
    }

    private var hashCode = 0
    /**
     * Cached after the first call; a null URL hashes to zero and is recomputed each time.
     */
    override fun hashCode(): Int {
        if (hashCode != 0) return hashCode
        hashCode = if (previewUrl != null) previewUrl.hashCode() else 0
        return hashCode
    }
}
