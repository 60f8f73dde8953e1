package org.weldabex.api.model.json

import org.weldabex.api.Buddy
import unnamed.ListItem
import unnamed.NameAlias

class ApprovalNotice : ListItem {
    @NameAlias("apply_id")
    val approveId: String? = null

    @NameAlias("apply_user_id")
    val fromUid: String? = null

    @NameAlias("apply_user_nickname")
    val ownerName: String? = null

    @NameAlias("apply_title")
    val approvalTitle: String? = null

    /**
     * Not filled from any aliased key, so it stays null until set here.
     */
    var fromBuddy: Buddy? = null

    /**
     * 类型: 0新建审批。 1 待审批。 2 抄送给我的。
     */
    @NameAlias("type")
    private var noticeType: ApprovalNoticeType = ApprovalNoticeType.TO_APPROVE

    @NameAlias("status")
    private var readStatus: String? = null

    @NameAlias("notice_id")
    val noticeId: String? = null
    private var id: Int = 0

    /**
     * Kept as the raw string; convert it before doing any time arithmetic.
     */
    @NameAlias("create_timestamp")
    val timestampInSeconds: String? = null

    /**
     * True only for CC ("2"). noticeType starts as TO_APPROVE, so an unset type is never CC.
     */
    fun isCc(): Boolean = noticeType == ApprovalNoticeType.CC
}
