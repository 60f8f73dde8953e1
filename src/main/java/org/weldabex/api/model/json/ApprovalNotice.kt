/*
 * Gson model of one approval notice list item. Its type code is read through the SerializedName
 * values of ApprovalNoticeType, and isCc tests that decoded type.
 */
package org.weldabex.api.model.json

import org.weldabex.api.Buddy
import unnamed.ListItem
import com.google.gson.annotations.SerializedName

class ApprovalNotice : ListItem {
    @SerializedName("apply_id")
    val approveId: String? = null

    @SerializedName("apply_user_id")
    val fromUid: String? = null

    @SerializedName("apply_user_nickname")
    val ownerName: String? = null

    @SerializedName("apply_title")
    val approvalTitle: String? = null

    var fromBuddy: Buddy? = null

    /**
     * 类型: 0新建审批。 1 待审批。 2 抄送给我的。
     */
    @SerializedName("type")
    private var noticeType: ApprovalNoticeType = ApprovalNoticeType.TO_APPROVE

    @SerializedName("status")
    private var readStatus: String? = null

    @SerializedName("notice_id")
    val noticeId: String? = null
    private var id: Int = 0

    @SerializedName("create_timestamp")
    val timestampInSeconds: String? = null

    /**
     * True only when the type code was "2".
     */
    fun isCc(): Boolean = noticeType == ApprovalNoticeType.CC
}
