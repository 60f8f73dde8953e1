/*
 * On a location result, this closes the owner's wait dialog, starts KOTMainCheckInTask with the
 * last location (which may be null) and the attempt count, then unregisters itself, so each
 * request handles a single result.
 */
package org.garrorio.wowtalkbiz.cooperation.kot

import android.location.Location
import com.google.android.gms.location.LocationResult
import unnamed.ThreadPools

class LocationUpdateCallback(private val owner: KOTMainActivity) : KOTMainActivity.RetryingLocationCallback() {
  override fun onLocationResult(locationResult: LocationResult) {
    super.onLocationResult(locationResult)
    val location: Location? = locationResult.lastLocation
    owner.msgBox.dismissWaitDialog()
    KOTMainCheckInTask(owner, this.attempt).executeOnExecutor(ThreadPools.highExecutor, location)
    owner.locationClient.removeLocationUpdates(this)
  }
}
