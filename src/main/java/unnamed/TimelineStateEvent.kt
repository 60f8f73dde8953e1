/*
 * Mutable carrier for a timeline post's state, local id, files, create flag and result code.
 */
package unnamed

import org.weldabex.api.WFile

class TimelineStateEvent {
    @JvmField var state = 0
    @JvmField var localId = 0L
    @JvmField var files: ArrayList<WFile>? = null
    @JvmField var isCreate = false
    @JvmField var resultCode = 0
}
