package org.weldabex.api.model.json

import unnamed.NameAlias

class ApproveNoticeCount {
    /**
     * Starts at 0, so an absent count reads as no notices.
     */
    @NameAlias("count")
    val count: Int = 0
}
