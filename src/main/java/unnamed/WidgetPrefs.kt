package unnamed

import android.content.Context

/**
 * Stores which contact a favorite-contact home screen widget shows and which account configured
 * it, under the keys the widget reads and removes.
 */
object WidgetPrefs {
    private const val PREFS_NAME = "org.garrorio.wowtalkbiz.sms.FavoriteContactWidget"

    @JvmStatic
    fun saveWidgetConfig(context: Context, appWidgetId: Int, targetId: String?, myUserId: String?) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString("appwidget_$appWidgetId", targetId)
            .putString("appwidget_account_$appWidgetId", myUserId)
            .apply()
    }

    @JvmStatic
    fun save(context: Context, appWidgetId: Int, targetId: String?, myUserId: String?) =
        saveWidgetConfig(context, appWidgetId, targetId, myUserId)
}
