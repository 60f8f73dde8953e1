package org.weldabex.api.model.json

import unnamed.NameAlias

/**
 * One labelled number. Both label and value may stay null.
 */
class CardTelephone {

    @NameAlias("label")
    var label: String? = null

    @NameAlias("value")
    var value: String? = null
}
