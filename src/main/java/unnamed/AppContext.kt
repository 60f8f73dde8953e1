package unnamed

import android.app.Application
import android.content.Context
import android.os.SystemClock
import java.lang.ref.SoftReference

/**
 * Holds the application for code that has no context of its own. The Application sets
 * [applicationRef] (and its copy) in onCreate; every accessor reads it.
 */
object AppContext {

    @JvmField
    var applicationRef: SoftReference<Application>? = null

    @JvmField
    var applicationRefCopy: SoftReference<Application>? = null

    @JvmStatic
    fun getApp(): Application =
        applicationRef?.get() ?: applicationRefCopy?.get()
            ?: throw IllegalStateException("the application has not started")

    @get:JvmName("contextValue")
    @JvmStatic
    val context: Context
        get() = getApp()

    @JvmStatic fun getContext(): Context = getApp()

    @JvmStatic fun get(): Context = getApp()

    @JvmStatic fun getAppContext(): Context = getApp()

    @JvmStatic fun getInstance(): Context = getApp()

    @JvmStatic fun current(): Context = getApp()

    @JvmStatic fun applicationContext(): Context = getApp()

    @JvmStatic fun getApplication(): Application = getApp()

    @JvmStatic fun application(): Application = getApp()

    @JvmStatic fun ensureMinDuration(elapsed: Long, minimum: Long) {
        if (elapsed < minimum) {
            SystemClock.sleep(minimum - elapsed)
        }
    }
}
