/*
 * Gson model holding a single count, zero when the JSON omits it.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class ApproveNoticeCount {
    @SerializedName("count")
    val count: Int = 0
}
