package org.weldabex.api.model.json

import unnamed.NameAlias

class APIHeader {
    /**
     * Defaults to 1, so a header without err_no reads as a failure.
     */
    @NameAlias("err_no")
    var errno = 1
    @NameAlias("server_version")
    private var serverVersion: String? = null
}
