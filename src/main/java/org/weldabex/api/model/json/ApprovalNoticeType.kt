package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

/**
 * type repeats the code given in each constant's SerializedName.
 */
enum class ApprovalNoticeType(val type: String) {
    /**
     * 新建审批
     */
    @SerializedName("0")
    CREATE("0"),

    /**
     * 待审批
     */
    @SerializedName("1")
    TO_APPROVE("1"),

    /**
     * 抄送给我
     */
    @SerializedName("2")
    CC("2"),
}
