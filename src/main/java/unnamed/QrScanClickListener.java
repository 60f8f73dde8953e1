/*
 * Handles a tap on the QR scan entry of a bottom button board by requesting camera permissions
 * and, once they are granted, opening the scanner from the cooperation fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zxing.activity.CaptureActivity;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;

public final class QrScanClickListener implements View.OnClickListener {

    public final CooperationFragment fragment;

    public final BottomButtonBoard bottomButtonBoard;

    public QrScanClickListener(CooperationFragment fragment, BottomButtonBoard bottomButtonBoard) {
        this.fragment = fragment;
        this.bottomButtonBoard = bottomButtonBoard;
    }

    @Override
    public void onClick(View v) {
        // The board closes after requestPermissions returns, whatever the permission outcome.
        PermissionHelper permissionHelper = new PermissionHelper(fragment.getActivity());
        permissionHelper.requestPermissions(PermissionHelper.cameraPermissions, new PermissionHelper.PermissionCallback() {
            @Override
            public final void onResult(boolean isPermitted) {
                if (isPermitted) {
                    // The scanner shows the activity_qrcode layout, and its result returns to the
                    // fragment's onActivityResult with request code 1004.
                    Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
                    intent.putExtra("with_layout", true);
                    intent.putExtra("layout_id", R.layout.activity_qrcode);
                    intent.putExtra("screen_portrait", DeviceUtils.isTablet(fragment.getActivity()));
                    fragment.startActivityForResult(intent, 1004);
                }
            }
        }, true);
        bottomButtonBoard.dismiss();
    }
}
