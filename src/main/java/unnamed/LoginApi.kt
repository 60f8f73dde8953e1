/*
 * Declares the Retrofit endpoints for login and server lookup. Each method is a form-encoded POST
 * to a path relative to the Retrofit base URL, and it sends the shared fields from base merged
 * with its named fields. Every method returns the raw ResponseBody, so the caller does the
 * parsing. Nothing is sent until the returned Call is executed or enqueued.
 */
package unnamed

import okhttp3.ResponseBody as ApiResponse
import retrofit2.Call as HttpCall2
import retrofit2.http.Field as FormField
import retrofit2.http.FieldMap as FieldMapParam
import retrofit2.http.FormUrlEncoded as MethodMarker2
import retrofit2.http.POST as PostPath

/**
 * The imports are aliased: MethodMarker2 is Retrofit's FormUrlEncoded, PostPath is POST, FormField
 * is Field and FieldMapParam is FieldMap.
 */
interface LoginApi {
    companion object {
        private const val BIZ_LOGIN = "biz_login"
        private const val AD_LOGIN = "ad_login"
        private const val BIZ_GET_SERVER_INFO = "biz_get_server_info"
        private const val BIZ_LOGIN_BY_HASH_PASSWORD = "biz_login_by_hashpassword"

        private const val GET_AD_LOGIN_URL = "get_adlogin_url"
    }


    /**
     * The password goes in plain text under plain_password, and the Int error count is sent as its
     * decimal string.
     */
    @MethodMarker2
    @PostPath(BIZ_LOGIN)
    fun bizLogin(
        @FieldMapParam base: Map<String, String>,
        @FormField("admin_id") company: String,
        @FormField("user") username: String,
        @FormField("plain_password") password: String,
        @FormField("device_id") deviceId: String,
        @FormField("mac") md5Mac: String,
        @FormField("device") device: String,
        @FormField("wow_key") hasWeldaBexKey: String,
        @FormField("current_password_error_num") pwdErrorTimes: Int,
    ): HttpCall2<ApiResponse>

    @MethodMarker2
    @PostPath(AD_LOGIN)
    fun adLogin(
        @FieldMapParam base: Map<String, String>,
        @FormField("admin_id") company: String,
        @FormField("user") uid: String,
        @FormField("token") token: String,
        @FormField("device_id") deviceId: String,
        @FormField("mac") md5Mac: String,
        @FormField("device") device: String,
        @FormField("wow_key") hasWeldaBexKey: String,
    ): HttpCall2<ApiResponse>

    @MethodMarker2
    @PostPath(BIZ_GET_SERVER_INFO)
    fun getServerInfo(
        @FieldMapParam base: Map<String, String>,
        @FormField("admin_id") companyId: String,
    ): HttpCall2<ApiResponse>


    /**
     * Unlike bizLogin, this sends the user under uid and the credential under password.
     */
    @MethodMarker2
    @PostPath(BIZ_LOGIN_BY_HASH_PASSWORD)
    fun bizLoginByHashPassword(
        @FieldMapParam base: Map<String, String>,
        @FormField("admin_id") company: String,
        @FormField("uid") uid: String,
        @FormField("password") password: String,
        @FormField("device_id") deviceId: String,
        @FormField("mac") md5Mac: String,
        @FormField("device") device: String,
        @FormField("wow_key") hasWeldaBexKey: String,
    ): HttpCall2<ApiResponse>

    @MethodMarker2
    @PostPath(GET_AD_LOGIN_URL)
    fun getAdLoginUrl(
        @FieldMapParam base: Map<String, String>,
        @FormField("admin_id") company: String,
        @FormField("user") uid: String,
    ): HttpCall2<ApiResponse>
}
