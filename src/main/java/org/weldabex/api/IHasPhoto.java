/*
 * Declares parcelable objects that expose a photo URL, local path and version.
 */
package org.weldabex.api;

import android.os.Parcelable;

public interface IHasPhoto extends Parcelable {
    public String getPhotoUrl();

    public String getPhotoPath();

    public long getPhotoVersion();
}
