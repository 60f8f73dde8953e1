/*
 * Installs an app entry from the JSON of a scanned QR code, on the default pool thread, and
 * reports the outcome through installEvent. The JSON must carry app_id and title; url and items
 * fall back to empty text. After a successful insert, observers of apps_notification are notified
 * and a Counter holding the new app count is posted over EventBus.
 */
package unnamed

import android.app.Application
import android.content.ContentValues
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import org.greenrobot.eventbus.EventBus
import org.weldabex.api.ChatDatabase

class PluginViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val installEvent = MutableLiveData<Boolean>()

    fun installByQr(qrResult: String?) {
        ThreadPools.defaultExecutor.execute {
            val app = JsonUtils.parse(qrResult)
            val appId = JsonUtils.getString(app, "app_id", null)
            val title = JsonUtils.getString(app, "title", null)
            if (appId == null || title == null) {
                // This uses postValue because the block runs on a pool thread. Observers receive
                // false on the main thread.
                installEvent.postValue(false)
                return@execute
            }
            val database = ChatDatabase.getInstance(getApplication())
            val values = ContentValues()
            values.put("app_id", appId)
            values.put("title", title)
            values.put("url", JsonUtils.getString(app, "url", ""))
            values.put("items", JsonUtils.getString(app, "items", ""))
            // SQLite's insert returns -1 when the row cannot be written, so only a row that was
            // actually added counts as installed and triggers the notifications.
            val installed = database.database.insert("apps", null, values) != -1L
            if (installed) {
                ChatDatabase.notifyObservers("apps_notification", null)
                val counter = Counter()
                counter.count = database.apps.size()
                EventBus.getDefault().post(counter)
            }
            installEvent.postValue(installed)
        }
    }
}
