package org.weldabex.api.model.json

import unnamed.NameAlias

class CardJob {

    /**
     * The JSON keys differ from the property names: dep fills dept, job fills title.
     */
    @NameAlias("corp")
    var corp: String? = null

    @NameAlias("dep")
    var dept: String? = null

    @NameAlias("job")
    var title: String? = null
}
