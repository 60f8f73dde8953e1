package unnamed

/**
 * The sign-in the device management (UEM) hands the app as managed configuration: company id,
 * user id and password, or one login_token "company/user/password". The login screen fills it
 * from the restrictions; the password-policy check reads it.
 */
object MdmConfig {
    @JvmField var companyId: String? = null
    @JvmField var userId: String? = null
    @JvmField var password: String? = null
    @JvmField var loginToken: String? = null

    /** All three sign-in values are given. */
    @JvmStatic
    val isConfigured: Boolean
        get() = !companyId.isNullOrEmpty() && !userId.isNullOrEmpty() && !password.isNullOrEmpty()

    /** Managed sign-in is in force: the same as [isConfigured]. */
    @JvmStatic
    fun isEnabled(): Boolean = isConfigured
}
