package unnamed

import android.app.PendingIntent
import android.graphics.Bitmap

object BitmapHelper {
    private const val MAX_DISPLAY_SIZE = 256

    @JvmStatic
    fun pendingIntentFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    fun toDisplayBitmap(bitmap: Bitmap): Bitmap {
        val largest = maxOf(bitmap.width, bitmap.height)
        if (largest <= MAX_DISPLAY_SIZE) return bitmap
        val scale = MAX_DISPLAY_SIZE.toFloat() / largest
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }
}
