/*
 * Gson model mapping the corp, dep and job keys to corp, dept and title.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class CardJob {

    @SerializedName("corp")
    var corp: String? = null

    @SerializedName("dep")
    var dept: String? = null

    @SerializedName("job")
    var title: String? = null
}
