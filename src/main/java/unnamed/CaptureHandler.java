/*
 * Runs on the main thread and drives a ZXing barcode scan loop through message codes. The
 * constructor starts a DecodeThread and the camera preview. restartPreview then asks the camera,
 * held in the shared CameraManager singleton, to send a preview frame to the decode thread's
 * handler as code 2 and to report autofocus back here as code 1. Code 3 asks for the next frame, 4
 * handles a decoded result, 7 opens a URL, 9 restarts the preview and 10 returns a result intent
 * to the caller. The state field gates these steps: restartPreview acts only from SUCCESS, and
 * autofocus repeats only in PREVIEW.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.activity.CaptureActivity;
import com.zxing.view.ViewfinderView;

import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class CaptureHandler extends Handler {
    public final CaptureActivity activity;  
    public final DecodeThread decodeThread;
    /**
     * PREVIEW while frames are being requested; SUCCESS before the first preview and after a
     * result has been decoded.
     */
    public State state;
    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, 
                           String characterSet) {
    	this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                                        new ViewfinderPointCallback(activity.viewfinderView));
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreview call at the end of the constructor pass its
        // state check.
        state = State.SUCCESS;                          

        // Start ourselves capturing previews and decoding.
        CameraManager manager = CameraManager.instance;
        Camera cameraObj = manager.camera;
        // The preview is started only when the camera is not already previewing, and the flag is
        // set so later checks see the camera is live.
        if (cameraObj != null && !manager.previewing) {
            cameraObj.startPreview();
            manager.previewing = true;
        }
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

          case 1:
            // autofocus finished: focus again while previewing
            if (state == State.PREVIEW) {
                CameraManager mgr = CameraManager.instance;
                Camera cameraObj = mgr.camera;
                if (cameraObj != null && mgr.previewing) {
                    AutoFocusCallback autoFocus = mgr.autoFocusCallback;
                    // Pointing the callback at this handler with code 1 brings each focus
                    // completion back here, so focus repeats while the state stays PREVIEW.
                    autoFocus.autoFocusHandler = this;
                    autoFocus.autoFocusMessage = 1;
                    cameraObj.autoFocus(autoFocus);
                }
            }
            break;
          case 3: {
            // request the next preview frame for decoding
            state = State.PREVIEW;
            CameraManager mgr = CameraManager.instance;
            DecodeThread decodeThread = this.decodeThread;
            try {
                // The decode thread runs separately, so its handler is read only after this wait
                // on its latch returns.
                decodeThread.latch.await();
            } catch (InterruptedException e) {}
            DecodeHandler h = decodeThread.handler;
            Camera cameraObj = mgr.camera;
            if (cameraObj != null && mgr.previewing) {
                PreviewCallback callback = mgr.previewCallback;
                callback.previewHandler = h;
                callback.previewMessage = 2;
                // A one-shot callback delivers a single frame, so each new frame must be asked for
                // again with code 3; otherwise frames arrive continuously.
                if (mgr.useOneShotPreviewCallback) {
                    cameraObj.setOneShotPreviewCallback(callback);
                } else {
                    cameraObj.setPreviewCallback(callback);
                }
            }
            break;
          }
          case 9:
            Log.d("Oj", "Got restart preview message");
            restartPreview();
            break;
          case 10:
            Log.d("Oj", "Got return scan result message");
            // message.obj must hold the Intent to return; the cast fails otherwise.
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
            break;
          case 7: {
            Log.d("Oj", "Got product query message");
            String url = (String) message.obj;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The flag clears the opened viewer from this task when the task is reset.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
            break;
          }
            
          case 4: {
        	  Log.d("Oj", "Got decode succeeded message");
              // SUCCESS stops the autofocus loop in case 1 and lets a later code 9 restart
              // scanning.
              state = State.SUCCESS;
              Bundle bundle = message.getData();
              if (bundle != null) {
                  Bitmap barcode = (Bitmap) bundle.getParcelable("barcode_bitmap");
              }
              Result result = (Result) message.obj;

              // restart the inactivity timeout
              InactivityTimer timer = activity.inactivityTimer;
              Future future = timer.inactivityFuture;
              if (future != null) {
                  future.cancel(true);
                  timer.inactivityFuture = null;
              }
              FinishListener finishListener = new FinishListener(timer.activity);
              // The old timeout is cancelled above, and a new FinishListener is scheduled 300
              // seconds after this result.
              timer.inactivityFuture = timer.executor.schedule(finishListener, 300L, TimeUnit.SECONDS);

              if (activity.playBeep) {
                  MediaPlayer player = activity.mediaPlayer;
                  if (player != null) {
                      player.start();
                  }
              }
              if (activity.vibrate) {
                  Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                  vibrator.vibrate(200L);
              }

              activity.resultView.setVisibility(View.VISIBLE);

              String resultString = result.getText();
              Uri uri = Uri.parse(resultString);
              // A plugin scheme, in any letter case, returns the raw text to the caller as
              // QR_RESULT; any other text, including text that parses with no scheme, goes to a
              // separate activity.
              if (uri != null && uri.getScheme() != null && uri.getScheme().toLowerCase().equals("plugin")) {
                  Intent ntIntent = new Intent();
                  ntIntent.putExtra("QR_RESULT", resultString);
                  activity.setResult(Activity.RESULT_OK, ntIntent);
                  activity.finish();
              } else {
                  TextUtils.isEmpty(resultString);
                  Intent resultIntent = new Intent("org.weldabex.activity.qr");
                  resultIntent.putExtra("scan_result", resultString);
                  // setPackage limits the custom action to activities in this app's own package.
                  resultIntent.setPackage(activity.getPackageName());
                  activity.startActivity(resultIntent);
                  // The caller can pass finish_after_decode as false to keep the scanner open; a
                  // missing extra counts as true.
                  if (activity.getIntent().getBooleanExtra("finish_after_decode", true)) {
                      activity.finish();
                  }
              }
            break;
          }

        }
    }

    public void restartPreview() {
        // Only SUCCESS continues, and the state moves to PREVIEW at once, so repeated restart
        // messages do not request extra frames or autofocus cycles.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;

            CameraManager mgr = CameraManager.instance;
            DecodeThread decodeThread = this.decodeThread;
            try {
                decodeThread.latch.await();
            } catch (InterruptedException e) {}
            DecodeHandler h = decodeThread.handler;

            Camera cameraObj = mgr.camera;
            if (cameraObj != null && mgr.previewing) {
                PreviewCallback callback = mgr.previewCallback;
                callback.previewHandler = h;
                callback.previewMessage = 2;
                if (mgr.useOneShotPreviewCallback) {
                    cameraObj.setOneShotPreviewCallback(callback);
                } else {
                    cameraObj.setPreviewCallback(callback);
                }
            }

            CameraManager focusManager = CameraManager.instance;
            cameraObj = focusManager.camera;
            if (cameraObj != null && focusManager.previewing) {
                // restart autofocus too
                AutoFocusCallback autoFocus = focusManager.autoFocusCallback;
                autoFocus.autoFocusHandler = this;
                autoFocus.autoFocusMessage = 1;
                cameraObj.autoFocus(autoFocus);
            }

            ViewfinderView viewfinderView = activity.viewfinderView;
            // Resetting lastDrawTime and invalidating makes the viewfinder redraw from now.
            viewfinderView.lastDrawTime = System.currentTimeMillis();
            viewfinderView.invalidate();
        }
    }

}
