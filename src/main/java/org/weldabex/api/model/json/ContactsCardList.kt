/*
 * Gson model holding the file_list array of strings as cardList.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class ContactsCardList {

    @SerializedName("file_list")
    private var cardList: List<String>? = null
}
