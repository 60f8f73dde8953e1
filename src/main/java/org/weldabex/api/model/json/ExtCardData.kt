/*
 * Gson model of an ExtCard list together with a total count.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class ExtCardData {
    @SerializedName("total")
    val total = 0

    @SerializedName("card_list")
    val cardList: List<ExtCard>? = null
}
