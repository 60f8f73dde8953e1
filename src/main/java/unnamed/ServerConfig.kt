/*
 * current reads the web domain from preferences on every access.
 */
package unnamed

import org.weldabex.api.AppPreferences

object ServerConfig {
    val current: String
        get() = AppPreferences.getWebDomain()
}
