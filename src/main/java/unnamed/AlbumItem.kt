/*
 * Builds the storage folder for album files: "album/", then the company id trimmed and lowercased
 * (null as empty), then "/". For example " Ab " gives "album/ab/".
 */
package unnamed

import org.weldabex.api.AppPreferences

class AlbumItem {
    companion object {
        fun s3Dir(): String = "album/" + AppPreferences.getCompanyId().orEmpty().trim().lowercase() + "/"
    }
}
