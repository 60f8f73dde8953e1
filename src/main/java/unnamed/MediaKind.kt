package unnamed

import org.weldabex.api.Moment
import org.weldabex.api.WFile

object MediaKind {
    /** value() is the name a forwarded moment's media_type carries. */
    enum class Type {
        PHOTO, VIDEO, FILE, VOICE, LOCATION, TEXT, NONE;

        fun value(): String = name.lowercase()
    }

    @JvmStatic
    fun classify(moment: Moment): Pair<Type, Any?> {
        moment.photos.firstOrNull { it.isImage }?.let { return Pair(Type.PHOTO, it) }
        moment.photos.firstOrNull { it.isVideo }?.let { return Pair(Type.VIDEO, it) }
        moment.photos.firstOrNull { it.isAudio }?.let { return Pair(Type.VOICE, it) }
        moment.photos.firstOrNull()?.let { return Pair(Type.FILE, it) }
        if (!moment.location.isNullOrEmpty()) return Pair(Type.LOCATION, moment.location)
        return Pair(Type.TEXT, moment.text)
    }

    /** The moment's media file and its kind as classify finds them; both null for a moment without one. */
    @JvmStatic
    fun fromMoment(moment: Moment): android.util.Pair<Type?, WFile?> {
        val (type, media) = classify(moment)
        return if (media is WFile) android.util.Pair(type, media) else android.util.Pair(null, null)
    }
}
