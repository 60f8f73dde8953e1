/*
 * Two unread counters parsed by Gson: items waiting for my approval and items copied to me; both
 * default to zero.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

/**
 * 待审批提醒数量
 */
class PendingApprovalsUnreadCount {
    @SerializedName("verify_count")
    private var toApproveCount: Int = 0 // 待我审批的

    @SerializedName("duplicate_count")
    private var ccCount = 0 // 抄送我的

    fun getToApproveCount():Int{
        return toApproveCount
    }

    fun getCcCount(): Int{
        return ccCount
    }

}
