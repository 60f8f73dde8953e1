package org.weldabex.api.model.json

import unnamed.NameAlias

/**
 * Has no setters; errno and data are read from the keys named in NameAlias.
 */
class ExtCardResult {

    @NameAlias("errno")
    private var errno = 0

    @NameAlias("data")
    private var data: ExtCardData? = null

    fun getErrno() = errno
    fun getData() = data
}
