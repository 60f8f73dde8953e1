/*
 * Once permission is granted, shows a point on a map app through a geo URI.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.garrorio.wowtalkbiz.R;

public final class OpenLocationCallback implements PermissionHelper.PermissionCallback {
    public final double latitude;
    public final double longitude;
    public final String address;
    public final Activity activity;
    public final Object locationListener;

    public OpenLocationCallback(double latitude, double longitude, String address, Activity activity, Object locationListener) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.activity = activity;
        this.locationListener = locationListener;
    }

    @Override
    public void onResult(boolean granted) {
        if (!granted) {
            return;
        }
        // The address is URI-encoded and wrapped in parentheses as the pin label; null gives no
        // label.
        String label = address == null ? "" : "(" + Uri.encode(address) + ")";
        // Example: 35.5, 139.7 and "A B" give "geo:35.5,139.7?q=35.5,139.7(A%20B)".
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + label);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.operation_failed);
        }
    }
}
