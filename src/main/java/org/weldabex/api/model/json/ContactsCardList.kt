package org.weldabex.api.model.json

import unnamed.NameAlias

class ContactsCardList {

    /**
     * Private with no accessor here. It stays null until file_list fills it.
     */
    @NameAlias("file_list")
    private var cardList: List<String>? = null
}
