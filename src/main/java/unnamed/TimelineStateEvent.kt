package unnamed

import org.weldabex.api.WFile

class TimelineStateEvent(@JvmField val localId: Long, @JvmField val state: Int, @JvmField val files: ArrayList<WFile>)
