/*
 * Carries the user's WPS binding flag and token state; authorization counts as valid only when
 * bound (flag 1) and the state equals WPS_AUTH_VALID.
 */
package org.weldabex.api.model.json

import com.google.gson.annotations.SerializedName

/**
 * wps授权是否有效
 */
class WpsAuthorize {

    @SerializedName("user_bind_wps_flag")
    @JvmField var bindFlag = 0 // 用户是否存在token 0-未绑定;1-已绑定 ==> token存在即为已绑定

    @SerializedName("user_auth_wps_flag")
    @JvmField var authState = 0 // 用户wps令牌状态 2-有效;1-已过期;0-未授权; ==> 只有已绑定,在判断authState

    fun getAuthState() = authState

    fun isBound(): Boolean {
        return bindFlag == 1
    }

    /**
     * A state of 2 with a bind flag other than 1 still reports invalid.
     */
    fun isAuthValid(): Boolean {
        return isBound() && authState == WPS_AUTH_VALID
    }

    fun setAuthState(authState: Int) {
        this.authState = authState
    }

    fun setBindFlag(bindFlag: Int) {
        this.bindFlag = bindFlag
    }

}
