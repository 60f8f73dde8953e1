/*
 * Receives the outcome of a permission request and runs the follow-up chosen by kind, casting
 * target and data to the types that branch expects, so a mismatched pair throws
 * ClassCastException. Kind 0 answers a WebView geolocation prompt, and 1 probes the camera before
 * starting a QR scan from an SMS screen. Kind 2 opens the picture folder chooser for a task being
 * edited, and any other value handles files shared into task forwarding. Only the geolocation and
 * forwarding branches act on a refusal; the other two do nothing.
 */
package unnamed;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.webkit.GeolocationPermissions;

import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.WPhoto;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class PermissionResultHandler3 implements PermissionHelper.PermissionCallback {
    public final int kind;
    public final Object target;
    public final Object data;

    public PermissionResultHandler3(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onResult(boolean granted) {
        Object data = this.data;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                GeolocationPermissions.Callback callback = (GeolocationPermissions.Callback) target;
                String origin = (String) data;
                if (callback != null) {
                    // The third argument asks WebView to keep the decision beyond the current
                    // page.
                    callback.invoke(origin, granted, true);
                }
                if (granted) {
                    return;
                }
                // On refusal, a DispatchRunnable with origin and 7 runs half a second later on the
                // Looper of the current thread, since new Handler() binds to it.
                new Handler().postDelayed(new DispatchRunnable(origin, 7), 500L);
                return;
            case 1:
                SmsFragment smsFragment = (SmsFragment) target;
                Intrinsics.checkNotNullParameter(smsFragment, "this$0");
                if (granted) {
                    // 0: camera opened, 1: opening threw, 2: no camera returned
                    int cameraState = 1;
                    Camera camera;
                    try {
                        camera = Camera.open();
                        cameraState = 0;
                    } catch (Exception unused) {
                        camera = null;
                    }
                    // Camera.open() returns null when the device has no back-facing camera, which
                    // is told apart from an exception thrown while opening.
                    if (camera == null && cameraState == 0) {
                        cameraState = 2;
                    }
                    // The camera was only opened as a probe, so it is released before the scanner
                    // activity needs it.
                    if (cameraState == 0 && camera != null) {
                        camera.release();
                    }
                    final AnchoredPopup anchoredPopup = (AnchoredPopup) data;
                    if (cameraState == 0) {
                        Intent scanIntent = new Intent(smsFragment.getActivity(), CaptureActivity.class);
                        scanIntent.putExtra("with_layout", true);
                        scanIntent.putExtra("layout_id", R.layout.activity_qrcode);
                        scanIntent.putExtra("screen_portrait", DeviceUtils.isTablet(smsFragment.getActivity()));
                        // Request code 1004 identifies the scan result; the popup in data is
                        // dismissed in all three outcomes.
                        smsFragment.startActivityForResult(scanIntent, 1004);
                        anchoredPopup.dismiss();
                        return;
                    }
                    if (cameraState == 1) {
                        ToastUtils.showToast(smsFragment.getActivity(), R.string.qr_camera_setting);
                    } else {
                        ToastUtils.showToast(smsFragment.getActivity(), R.string.qr_no_back_camera);
                    }
                    anchoredPopup.dismiss();
                    return;
                }
                return;
            case 2:
                TaskEditActivity taskEditActivity = (TaskEditActivity) target;
                // getClass() throws if target is null, acting as a null check, as it also does in
                // the default branch.
                taskEditActivity.getClass();
                if (granted) {
                    ArrayList selectedCaptions = new ArrayList();
                    ArrayList photos = (ArrayList) data;
                    Iterator it = photos.iterator();
                    while (it.hasNext()) {
                        WPhoto wPhoto = (WPhoto) it.next();
                        if (wPhoto.selected) {
                            selectedCaptions.add(wPhoto.caption);
                        }
                    }
                    // The limit is 9 minus the photos not selected; for example, 5 photos with 2
                    // selected give 2 + 9 - 5 = 6, and the selected captions are passed along.
                    ChoosePicFolderActivity.launch((selectedCaptions.size() + 9) - photos.size(), taskEditActivity, selectedCaptions);
                    return;
                }
                return;
            default:
                int defaultPage = TaskForwardActivity.defaultPage;
                TaskForwardActivity taskForwardActivity = (TaskForwardActivity) target;
                taskForwardActivity.getClass();
                if (granted) {
                    Intent forwardIntent = (Intent) data;
                    String action = forwardIntent.getAction();
                    // When the intent has no action, the action stored in the intent_source_action
                    // extra is used.
                    if (action == null) {
                        action = forwardIntent.getStringExtra("intent_source_action");
                    }
                    if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
                        taskForwardActivity.toaster.show();
                        // The stream URIs are processed on ThreadPools.defaultExecutor and the
                        // result is handled on the main thread by CallbackDispatcher5; errors go
                        // to RxJava's missing-error handler.
                        Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable(new ReportInvalidPayloadsTask(4, taskForwardActivity, forwardIntent.getParcelableArrayListExtra("android.intent.extra.STREAM")))).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver(new CallbackDispatcher5(taskForwardActivity, 27), Functions.ON_ERROR_MISSING));
                        return;
                    } else if ("android.intent.action.SEND".equals(action)) {
                        taskForwardActivity.toaster.show();
                        Uri uri = (Uri) forwardIntent.getExtras().getParcelable("android.intent.extra.STREAM");
                        // A single URI is imported into the TASK cache, and ActionCallback
                        // receives the outcome.
                        MediaInputHelper.importMedia(taskForwardActivity, uri, FileUtils.CacheType.TASK, new ActionCallback(7, taskForwardActivity, uri));
                        return;
                    } else {
                        // Any other action is ignored.
                        return;
                    }
                }
                // A refusal shows an alert with the missing-permission message, whose positive
                // button runs ActionClickListener9 with 5.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(taskForwardActivity);
                alertDialogBuilder.message = taskForwardActivity.getString(R.string.err_transfer_file_no_permission);
                alertDialogBuilder.positiveListener = new ActionClickListener9(taskForwardActivity, 5);
                alertDialogBuilder.show();
                return;
        }
    }
}
