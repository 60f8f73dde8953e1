/*
 * Gson model of a response header; errno defaults to 1, which APIResult reads as failure.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

class APIHeader {
    @SerializedName("err_no")
    var errno = 1
    @SerializedName("server_version")
    private var serverVersion: String? = null
}
