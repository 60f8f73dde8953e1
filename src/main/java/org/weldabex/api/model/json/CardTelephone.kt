/*
 * Gson model of one labelled telephone entry with label and value.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class CardTelephone {

    @SerializedName("label")
    var label: String? = null

    @SerializedName("value")
    var value: String? = null
}
