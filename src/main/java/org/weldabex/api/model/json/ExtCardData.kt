package org.weldabex.api.model.json

import unnamed.NameAlias

class ExtCardData {
    /**
     * Comes from the server as sent, not derived from the size of cardList.
     */
    @NameAlias("total")
    val total = 0

    @NameAlias("card_list")
    val cardList: List<ExtCard>? = null
}
