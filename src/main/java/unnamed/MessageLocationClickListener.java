/*
 * On tap of a location in message detail, releases the adapter's resources and then asks for
 * location permissions through a PermissionHelper built on the adapter's activity. It passes an
 * OpenLocationCallback that carries the stored coordinates, the address, the activity and the
 * adapter's location listener.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

public final class MessageLocationClickListener implements View.OnClickListener {
    public final MessageDetailAdapter adapter;
    public final double latitude;
    public final double longitude;
    public final String address;

    public MessageLocationClickListener(MessageDetailAdapter messageDetailAdapter, double d, double d2, String str) {
        this.adapter = messageDetailAdapter;
        this.latitude = d;
        this.longitude = d2;
        this.address = str;
    }

    @Override
    public final void onClick(View view) {
        MessageDetailAdapter detailAdapter = adapter;
        Intrinsics.checkNotNullParameter(detailAdapter, "this$0");
        // Resources are released before the permission request, whatever its outcome.
        detailAdapter.releaseResources();
        AppCompatActivity activity = detailAdapter.activity;
        Intrinsics.checkNotNullParameter(activity, "activity");
        PermissionHelper permissionHelper = new PermissionHelper(activity);
        permissionHelper.requestPermissions(PermissionHelper.locationPermissions, new OpenLocationCallback(this.latitude, this.longitude, this.address, activity, detailAdapter.locationListener), true);
    }
}
