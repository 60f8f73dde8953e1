/*
 * Acts on the result of a permission request in one of two ways chosen by kind. With kind 0,
 * context is a FilePreviewActivity and target is its FilePreviewChromeClient: a grant opens the
 * image chooser and a denial cancels the activity's pending file chooser. With any other kind,
 * target is a CountDownLatch. A grant first stores in DeviceUtils.deviceUuid a UUID derived from
 * the phone number and device model, and then the latch is counted down to release the thread
 * waiting on it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;

public final class CameraPermissionCallback implements PermissionHelper.PermissionCallback {
    public final int kind;
    public final Object target;
    public final Context context;

    public CameraPermissionCallback(Context context, Object target, int kind) {
        this.kind = kind;
        this.context = context;
        this.target = target;
    }

    @Override
    public final void onResult(boolean granted) {
        switch (this.kind) {
            case 0:
                // file preview: open the image chooser, or cancel it when the permission was denied
                FilePreviewActivity activity = (FilePreviewActivity) this.context;
                FilePreviewChromeClient chromeClient = (FilePreviewChromeClient)this.target;
                // Both objects must be non-null, so a null context or target fails here rather
                // than inside the branch below.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(chromeClient, "this$1");
                if (!granted) {
                    ChatFileViewModel viewModel = activity.viewModel;
                    if (viewModel == null) {
                        // An unset viewModel throws here, so cancelFileChooser is only reached on
                        // an initialized view model.
                        Intrinsics.throwUninitializedProperty("mViewModel");
                        throw null;
                    }

                    viewModel.cancelFileChooser();
                } else {
                    chromeClient.launchImageChooser();
                }
                return;
            default:
                // derive the device UUID from phone number and model, then release the waiting thread
                if (granted) {
                    TelephonyManager telephonyManager = (TelephonyManager)this.context.getSystemService("phone");
                    String phoneNumber = telephonyManager.getLine1Number();
                    // The seed is the number, an underscore, then the model; for example, number
                    // "123" and model "X" give "123_X".
                    String seed = BaseModel.newBuilder(phoneNumber, "_").append(Build.MODEL).toString();
                    if (TextUtils.isEmpty(phoneNumber) == false) {
                        try {
                            // nameUUIDFromBytes hashes the seed, so the same number and model
                            // always give the same UUID. If the encoding is rejected, the previous
                            // value is kept.
                            DeviceUtils.deviceUuid = UUID.nameUUIDFromBytes(seed.getBytes("utf8"));
                            Logger2.debug("org.garrorio.wowtalkbiz.utils.Utils", "getUUID : uuid generated from phoneNumber and model");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }

                // Counted down whether or not the permission was granted, so the waiting thread is
                // released either way.
                CountDownLatch latch = (CountDownLatch)this.target;
                latch.countDown();
                return;
        }
    }
}
