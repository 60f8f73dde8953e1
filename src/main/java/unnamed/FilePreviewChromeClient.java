/*
 * WebChromeClient for FilePreviewActivity that hides the activity's progress bar once loading
 * reaches 100 and answers page file-input requests. onShowFileChooser stores the WebView's result
 * callback on the activity's view model, then picks a picker from the first accepted MIME type.
 * Audio and video open a system pick activity, images go through a permission request whose
 * callbacks hold this client, and any other type cancels the chooser. launchImageChooser prepares
 * a cache file URI for a camera capture and starts either the camera or the gallery picker under
 * request code 1002, while audio uses 1004 and video 1003.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;

import wendu.dsbridge.DWebView;

public final class FilePreviewChromeClient extends WebChromeClient {
   public final FilePreviewActivity activity;
   public final DWebView webView;

   public FilePreviewChromeClient(FilePreviewActivity activity, DWebView webView) {
      super();
      this.activity = activity;
      this.webView = webView;

   }

   public final void launchImageChooser() {
      activity.setAppForeground(false);
      // The new .jpg file in the chat-message cache is the camera's output target; its URI is kept
      // in activity.cameraUri rather than a local, so it remains available after this method
      // returns.
      var file = FileUtils.createUniqueFile(FileUtils.CacheType.CHATMESSAGE, false, 1, ".jpg");
      activity.cameraUri = FileUtils.getFileUri(activity.getApplicationContext(), file);
      Intent photoPickerIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      // Devices without any camera get only the gallery picker; both branches use request code
      // 1002, so the activity receives camera and gallery results under one code.
      if (activity.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
         var cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
         cameraIntent.putExtra("output", activity.cameraUri);
         cameraIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
         Intent chooserIntent = Intent.createChooser(photoPickerIntent, webView.getTitle());
         chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])(new Intent[]{cameraIntent}));
         activity.startActivityForResult(cameraIntent, 1002);
      } else {
         activity.startActivityForResult(photoPickerIntent, 1002);
      }

   }

   @Override
   public final void onProgressChanged(WebView view, int newProgress) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onProgressChanged(view, newProgress);
      // Only full progress hides the bar; a null binding at that point throws the Kotlin
      // uninitialized-property exception rather than being skipped.
      if (newProgress == 100) {
         FilePreviewBinding binding = activity.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
         }

         binding.progressBar.setVisibility(View.GONE);
      }

   }

   @Override
   @TargetApi(21)
   public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
      int defaultCode = FilePreviewActivity.defaultCode;
      // params may be null, so mode and capture flag are read as nullable values for the log line.
      Integer mode = params != null ? params.getMode() : null;
      Boolean captureEnable = params != null ? params.isCaptureEnabled() : null;
      Logger2.info("FilePreviewActivity", "#onShowFileChooser, params.mode " + mode + ", params.isCaptureEnable " + captureEnable);
      ChatFileViewModel viewModel = activity.viewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
         throw null;
      }

      // The callback is stored before any branch runs, including the branches that cancel the
      // chooser.
      viewModel.fileChooserCallback = filePathCallback;
      if (params != null) {
         String[] acceptTypes = params.getAcceptTypes();
         if (acceptTypes != null) {
            // Only the first accepted type decides the picker; any further entries are ignored.
            String acceptType = acceptTypes[0];
            boolean captureEnabled = params.isCaptureEnabled();
            LogHelper.logWithTag("#showFileSelectMenu, acceptType ", acceptType, "FilePreviewActivity");

            if (acceptType != null) {
               // A string switch: the hash selects a case and equals confirms the exact text, so a
               // hash match with different text breaks out to the warning below.
               switch (acceptType.hashCode()) {
                  case -661257167:
                     if (acceptType.equals("audio/*")) {
                        Intent audioIntent = new Intent("android.intent.action.PICK");
                        audioIntent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
                        // The pick intent is launched only if some activity can handle it;
                        // otherwise a failure toast is shown and the chooser is cancelled, and
                        // true is returned either way.
                        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(audioIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        Intrinsics.checkNotNullExpressionValue(resolveInfoList, "queryIntentActivities(...)");
                        if (!resolveInfoList.isEmpty()) {
                           activity.startActivityForResult(audioIntent, 1004);
                        } else {
                           ToastUtils.showToast(activity, R.string.operation_failed);
                           ChatFileViewModel chooserViewModel = activity.viewModel;
                           if (chooserViewModel == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                              throw null;
                           }

                           chooserViewModel.cancelFileChooser();
                        }

                        return true;
                     }
                     break;

                  case 452781974:
                     if (acceptType.equals("video/*")) {
                        Intent videoIntent = new Intent("android.intent.action.PICK");
                        videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                        // Same pattern as the audio branch, with request code 1003 instead of
                        // 1004.
                        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(videoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        Intrinsics.checkNotNullExpressionValue(resolveInfoList, "queryIntentActivities(...)");
                        if (!resolveInfoList.isEmpty()) {
                           activity.startActivityForResult(videoIntent, 1003);
                        } else {
                           ToastUtils.showToast(activity, R.string.operation_failed);
                           ChatFileViewModel chooserViewModel = activity.viewModel;
                           if (chooserViewModel == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                              throw null;
                           }

                           chooserViewModel.cancelFileChooser();
                        }

                        return true;
                     }
                     break;

                  case 1911932022:
                     if (acceptType.equals("image/*")) {
                        String[] storagePermissions = PermissionHelper.storagePermissions;
                        // Camera and storage permissions are merged into one request whose
                        // callback holds both the activity and this client.
                        String[] perms = PermissionHelper.mergePermissions(PermissionHelper.cameraPermissions, storagePermissions);
                        PermissionHelper requester = new PermissionHelper(activity);

                        // constant check that is always false, so the last request below is the one that runs
                        if ("s".equals(null)) {
                           if (captureEnabled) {
                              requester.requestPermissions(perms, new CameraPermissionCallback(activity, this, 0), true);
                           } else {
                              requester.requestPermissions(storagePermissions, new ShareOrPickCallback(activity, this, 1), true);
                           }
                        } else {
                           requester.requestPermissions(perms, new CameraPermissionCallback(activity, this, 0), true);
                        }

                        return true;
                     }
               }

               // Unrecognised types are logged and the chooser is cancelled; the method still returns true.
               Logger2.warn("FilePreviewActivity", "another acceptType: ".concat(acceptType));
               viewModel.cancelFileChooser();
            }

            // Returning true tells the WebView the app has taken the request and will answer it
            // through the stored callback.
            return true;
         }
      }
      // With null params or no accept types, only a log entry is written; nothing is launched or
      // cancelled, yet true is still returned.
      LogHelper.logWithTag("#showFileSelectMenu, acceptType ", null, "FilePreviewActivity");
      return true;
   }
}
