/*
 * Runs account login steps on Dispatchers.IO, so callers need not switch threads. saveAccountSP
 * stores the company id and records the loaded account in the saved and latest-login lists. It
 * then backs up and restores per-account preferences keyed by companyToken, resets some
 * account-bound settings and clears the chat cache. getADLoginUrl asks the user API for a
 * single-sign-on URL and token and returns them with the error number as a Triple. login forwards
 * a password login to the web server instance and returns its Triple unchanged.
 */
package unnamed

import kotlin.Triple

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.weldabex.api.Account
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import java.util.HashMap

class LoginModel {
    suspend fun saveAccountSP(companyId: String, companyToken: String) {
        withContext(Dispatchers.IO) {
            val applicationContext = AppContext.getContext()
            val prefs: AppPreferences = AppPreferences.getInstance(applicationContext)
            val myPrefs = AppPreferences.defaultPrefs
            myPrefs.edit().putString("company_id", companyId).apply()
            val account: Account = Account.load(prefs)
            prefs.saveAccountsList(null, account)
            prefs.addLatestLoginAccount(account)

            //保存当前账户的设置
            AppPreferences.backupAccountPrefs(companyToken)

            // Restore follows backup, and both use the same companyToken.
            AppPreferences.restoreAccountPrefs(companyToken)
            AppPreferences.setContactsDisplayGroupId("")
            AppPreferences.clearWpsAuth()
            // 账号信息变更，清空缓存
            ChatDatabase.clearCache()
        }
    }
    suspend fun getADLoginUrl(companyId: String, account: String): Triple<Int, String?, String?> {
            return withContext(Dispatchers.IO) {
                val server = WebServerIF.getInstance2(AppContext.getContext())
                // An empty companyId or account returns (-1, null, null) before any request is
                // built.
                if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(account)) {
                    return@withContext Triple(-1, null, null)
                }
                val api = RetrofitUtil.createUserApi(companyId)

                val param = HashMap<String, String>()
                server.addCommonParams(param)
                // admin_id, added by addCommonParams, is removed before the request is sent.
                param.remove("admin_id")
                val companyIdHash = ColorMath.hash(companyId)

                val resp = RetrofitUtil.execute(
                    "get_adlogin_url",
                    api.getAdLoginUrl(param, companyIdHash, account)
                )
                val ret = JsonHelper.parseErrNo(resp)
                val bodyObj = JsonHelper.getBodyObject(resp, "get_adlogin_url")
                // A nonzero errno or a missing body yields a null URL and token; for example,
                // errno 0 with no body gives (0, null, null).
                if (ret == 0 && bodyObj != null) {
                    val SSOurl = JsonUtils.getString(bodyObj, "SSOurl", null)
                    val token = JsonUtils.getString(bodyObj, "token", null)
                    Triple(ret, SSOurl, token)
                } else {
                    Triple(ret, null, null)
                }
            }

        }
    suspend fun login(
        account: String,
        password: String,
        country_code: String,
        areaCode: String,
        saveBtn: Boolean,
        buddy: Buddy?
    ):Triple<Int, Int, Int>{
        return withContext(Dispatchers.IO){
            val server = WebServerIF.getInstance2(AppContext.getContext())
            val loginResult = server.loginWithPassword(
                account,
                password,
                country_code,
                areaCode,
                saveBtn,
                buddy
            )
            loginResult
        }
    }
}
