/*
 * Builds the SSO login URL as webDomain, then "dlogin/", then the URL-encoded company id (empty
 * when null), with no separator added.
 */
package unnamed

import android.net.Uri

object SsoUrlUtil {
    fun pathToSsoUrl(companyId: String?, webDomain: String): String =
        webDomain + "dlogin/" + Uri.encode(companyId ?: "")
}
