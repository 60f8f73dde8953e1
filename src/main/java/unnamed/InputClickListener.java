/*
 * Routes a View click to one of two actions picked by handlerId, with first, second and code read
 * differently for each. Handler 0 treats first as a bottom board to dismiss and second as an input
 * board manager, and uses code as the request code for a camera capture or gallery pick. Any other
 * handler treats first as a stamp pack adapter and second as a favorite item, and uses code as the
 * position selected.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.MediaInputHelper;
import org.weldabex.ui.msg.InputBoardManager;
import org.weldabex.ui.msg.StampPackAdapter;

/**
 * Shared click listener: handler 0 opens the camera for a photo, any other handler selects a stamp pack tab.
 */
public final class InputClickListener implements View.OnClickListener {
    public final int handlerId;
    /**
     * Untyped so one class serves both actions; onClick casts it by handlerId, so a mismatched
     * object throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    /**
     * Activity request code for handler 0, selected stamp position for the others.
     */
    public final int code;

    public InputClickListener(int code, int handlerId, Object first, Object second) {
        this.handlerId = handlerId;
        this.first = first;
        this.second = second;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        int code = this.code;
        Object second = this.second;
        Object first = this.first;
        switch (this.handlerId) {
            case 0:
                BottomButtonBoard bottomButtonBoard = (BottomButtonBoard) first;
                InputBoardManager inputBoardManager = (InputBoardManager) second;
                // The board is dismissed before the busy check, so it closes even when nothing is
                // launched.
                bottomButtonBoard.dismiss();
                BoardState boardState = inputBoardManager.boardState;
                if (boardState.isBusy()) {
                    return;
                }
                MediaInputHelper mediaInputHelper = inputBoardManager.mediaInputHelper;
                Activity activity = inputBoardManager.activity;
                Callback player = mediaInputHelper.callback;
                if (player != null) {
                    player.onComplete2();
                }
                // The target file and its URI are created and stored on the helper before the
                // camera check, so they exist even when the gallery path is taken.
                File photoFile = FileUtils.createUniqueFile(mediaInputHelper.cacheType, false, 1, ".jpg");
                mediaInputHelper.captureUri = FileUtils.getFileUri(activity.getApplicationContext(), photoFile);
                // Built first because it serves both as the chooser base and as the fallback when
                // no camera exists.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                PackageManager packageManager = activity.getPackageManager();
                if (packageManager.hasSystemFeature("android.hardware.camera.any")) {
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent2.putExtra("output", mediaInputHelper.captureUri);
                    intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
                    Intent chooser = Intent.createChooser(intent, null);
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intent2});
                    // A device can report a camera yet have no app that handles IMAGE_CAPTURE;
                    // then a failure toast is shown and nothing is started.
                    if (intent2.resolveActivity(activity.getPackageManager()) == null) {
                        String string = activity.getString(R.string.alert_msg_camera_unsupported);
                        ToastUtils.showWithIcon(activity, DrawableResourceIds.icon_28_fail, string, false);
                        return;
                    }
                    activity.startActivityForResult(intent2, code);
                    return;
                }
                // No camera: fall back to picking an image from the gallery
                activity.startActivityForResult(intent, code);
                return;
            default:
                StampPackAdapter stampPackAdapter = (StampPackAdapter) first;
                FavoriteItem favoriteItem = (FavoriteItem) second;
                if (favoriteItem.localTimestamp < favoriteItem.updateTimestamp || favoriteItem.localTimestamp < favoriteItem.serverTimestamp) {
                    // The local copy is older than a known timestamp; handle it in the background
                    ThreadPools.defaultExecutor.execute(new AdapterTask(11, stampPackAdapter, favoriteItem));
                }
                // Records the item as seen up to the newer timestamp, for example update 5 and
                // server 8 give 8, so a repeat click with unchanged timestamps skips the
                // background task.
                favoriteItem.localTimestamp = Math.max(favoriteItem.updateTimestamp, favoriteItem.serverTimestamp);
                int tabType = stampPackAdapter.tabType;
                stampPackAdapter.stampClickListener.onStampClick(tabType, code);
                // The click listener runs before selectedPosition changes; notifyDataSetChanged
                // then redraws every item to show the new selection.
                stampPackAdapter.selectedPosition = code;
                stampPackAdapter.notifyDataSetChanged();
                return;
        }
    }
}
