/*
 * Gson model of a card entry, holding its file name, creator info and parsed detail. Equality and
 * hashing depend on fileName alone.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class ExtCard {
    @SerializedName("file_name")
    var fileName: String?= null

    @SerializedName("creator_info")
    private var creator: CardCreator? = null

    @SerializedName("card_detail")
    var cardDetail: ExtCardDetail? = null

    var cardDetailFailed: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (other !is ExtCard) {
            return false
        }
        // Case-sensitive. Two null fileNames compare equal, which fits hashCode returning 0 for
        // both.
        return fileName.equals(other.fileName, false)
    }

    override fun hashCode(): Int {
        return fileName?.hashCode() ?: 0
    }
}
