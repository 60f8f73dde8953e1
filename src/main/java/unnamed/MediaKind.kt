package unnamed

import org.weldabex.api.Moment

object MediaKind {
    enum class Type { PHOTO, VIDEO, FILE, VOICE, LOCATION, TEXT }

    @JvmStatic
    fun classify(moment: Moment): Pair<Type, Any?> {
        moment.photos.firstOrNull { it.isImage }?.let { return Pair(Type.PHOTO, it) }
        moment.photos.firstOrNull { it.isVideo }?.let { return Pair(Type.VIDEO, it) }
        moment.photos.firstOrNull { it.isAudio }?.let { return Pair(Type.VOICE, it) }
        moment.photos.firstOrNull()?.let { return Pair(Type.FILE, it) }
        if (!moment.location.isNullOrEmpty()) return Pair(Type.LOCATION, moment.location)
        return Pair(Type.TEXT, moment.text)
    }
}
