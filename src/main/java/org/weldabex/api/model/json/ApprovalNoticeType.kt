package org.weldabex.api.model.json

import unnamed.NameAlias

/**
 * type repeats the code given in each constant's NameAlias.
 */
enum class ApprovalNoticeType(val type: String) {
    /**
     * 新建审批
     */
    @NameAlias("0")
    CREATE("0"),

    /**
     * 待审批
     */
    @NameAlias("1")
    TO_APPROVE("1"),

    /**
     * 抄送给我
     */
    @NameAlias("2")
    CC("2"),
}
