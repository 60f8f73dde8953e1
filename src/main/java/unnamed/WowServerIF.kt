/*
 * Base server client bound to preferences, the chat database and the application context. Two
 * wrappers run suspend network calls and absorb their exceptions: runCatchingWT turns each one
 * into an APIResult code, runCatchingWT2 only logs it, and both rethrow cancellation.
 * buildAuthParams reads the stored uid and web password and adds the common client fields through
 * addCommonParams, giving an ordered map. toJson turns a string map into a JSON object by hand.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.model.json.APIResult

open class WowServerIF(context: Context, val uid: String) {

    companion object {
        const val TAG = "WowServerIF"

        /**
         * The client its callers share; they make a new one when the account changed or its
         * database was closed.
         */
        @JvmField var instance: WowServerIF? = null
    }

    @JvmField val api: AppPreferences = AppPreferences.getInstance(context)
    @JvmField val accountManager: ChatDatabase = ChatDatabase.getInstance(context)
    @JvmField val appContext: Context = context.applicationContext
    /**
     * Maps thrown exceptions to APIResult codes: timeout -402, I/O failure while offline -3, other
     * I/O failure -403, anything else -404; a cancellation is passed on. SocketTimeoutException is
     * an IOException, so its catch must stay first.
     */
    suspend fun <T> runCatchingWT(block: suspend () -> APIResult<T>): APIResult<T> {
        return try {
             block()
        } catch (e: SocketTimeoutException) {
            CrashLogger.record(Log.WARN, TAG, "#runCatchingWT, SocketTimeoutException ", e)
            APIResult(-402)
        } catch (e: IOException) {
            // Connectivity is checked after the failure, so the same I/O error gives -3 when
            // offline and -403 when online.
            if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                if (e is UnknownHostException) {
                    Logger2.log(TAG, "#runCatchingWT, IOException(no_network), UnknownHostException")
                } else {
                    Logger2.error(TAG, "#runCatchingWT, IOException(no_network) ", e)
                }

                APIResult(-3)
            } else {
                Logger2.error(TAG, "#runCatchingWT, IOException ", e)
                APIResult(-403)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.error(TAG, "#runCatchingWT, Exception ", e)
            APIResult(-404)
        }
    }

    /**
     * Uses the same routing as runCatchingWT, but for tasks with no result: every failure except
     * cancellation is logged and then dropped, and the function returns normally.
     */
    suspend fun runCatchingWT2(task: suspend () -> Unit) {
        try {
            task()
        } catch (e: SocketTimeoutException) {
            CrashLogger.record(Log.WARN, TAG, "#runCatchingWT2, SocketTimeoutException ", e)
        } catch (e: IOException) {
            if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                if (e is UnknownHostException) {
                    Logger2.log(TAG, "#runCatchingWT2, IOException(no_network), UnknownHostException")
                } else {
                    Logger2.error(TAG, "#runCatchingWT2, IOException(no_network) ", e)
                }
            } else {
                Logger2.error(TAG, "#runCatchingWT2, IOException ", e)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.error(TAG, "#runCatchingWT2, Exception ", e)
        }
    }

    /**
     * Returns null when either stored value is null or empty. Otherwise the map holds uid and
     * password first, then the common fields, kept in insertion order by LinkedHashMap.
     */
    fun buildAuthParams(): LinkedHashMap<String, String>? {

        val uid = AppPreferences.getUid()
        val pwd = AppPreferences.getWebPassword()
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(pwd)) {
            Logger2.log(
                TAG,
                "#getUidAndPwd, the uid is empty(${TextUtils.isEmpty(uid)}), the pwd is empty(${TextUtils.isEmpty(pwd)})"
            )
            return null
        }

        return LinkedHashMap<String, String>().also { params ->
            params["uid"] = uid!!
            params["password"] = pwd!!
            addCommonParams(params)
        }
    }

    fun addCommonParams(paramMap: MutableMap<String, in String>) {
        var clientVer = "0.0.0"
        try {
            val pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0)
            // keep the version name up to its last dot
            val versionName = pi.versionName ?: ""
            // For example, versionName 3.12.4 gives lastDot 4 and clientVer 3.12; a name without a
            // dot keeps 0.0.0.
            val lastDot = versionName.lastIndexOf('.').takeIf { it >= 0 }
            if (lastDot != null) {
                clientVer = versionName.substring(0, lastDot)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        paramMap.run {
            put("client", "android")
            put("version", clientVer)
            put("admin_id", AppPreferences.getCompanyId())
            put("lid", AppPreferences.getLoginId())
            put("datatype", "json")
            put("lang", Locale.getDefault().language)
        }
    }

    /**
     * Writes the pairs in map iteration order, with every value as a JSON string; keys are written
     * as given.
     */
    fun toJson(params: HashMap<String, String>): String {
        var jParams = "{"
        for ((key, _v) in params) {
            jParams += "\"$key\":"
            var v = ""
            for (ch in _v) {
                // escape quotes and backslashes
                if (ch == '"' || ch == '\\') {
                    v += "\\"
                }
                v += ch
            }
            jParams += "\"$v\","
        }
        // drop the trailing comma
        val lastComma = jParams.lastIndexOf(",")
        jParams = jParams.substring(0, lastComma) + "}"

        return jParams
    }
}
