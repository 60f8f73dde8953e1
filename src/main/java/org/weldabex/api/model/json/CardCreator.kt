/*
 * Gson model of a card's creator, nested in ExtCard under creator_info.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class CardCreator {

    @SerializedName("user_id")
    private var uid: Long = 0

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("create_time")
    private var createTime: Long = 0
}
