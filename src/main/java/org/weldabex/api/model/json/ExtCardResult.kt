package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

/**
 * Has no setters; errno and data are read from the keys named in SerializedName.
 */
class ExtCardResult {

    @SerializedName("errno")
    private var errno = 0

    @SerializedName("data")
    @JvmField var data: ExtCardData? = null

    fun getErrno() = errno
    fun getData() = data
}
