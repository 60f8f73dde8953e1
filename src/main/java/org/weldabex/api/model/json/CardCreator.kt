package org.weldabex.api.model.json

import unnamed.NameAlias

/**
 * Fields are private and unread here. uid and createTime default to 0.
 */
class CardCreator {

    @NameAlias("user_id")
    private var uid: Long = 0

    @NameAlias("name")
    private var name: String? = null

    @NameAlias("create_time")
    private var createTime: Long = 0
}
