/*
 * Runnable that handles a picked photo in the chatting screen. If the activity is not restricted
 * and photo sending is on, it either opens a forward dialog for the photo or hands its local paths
 * to onMediaPicked. A restricted activity, or photo sending turned off, shows a no-permission
 * toast instead; a null photo shows an error toast and is logged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.Toast;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WPhoto;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class PhotoActionTask implements Runnable {
    public final ChattingActivity activity;
    public final WPhoto photo;
    public final boolean forward;

    public PhotoActionTask(ChattingActivity activity, WPhoto photo, boolean forward) {
        this.activity = activity;
        this.photo = photo;
        this.forward = forward;
    }

    @Override
    public final void run() {
        ChattingActivity.Launcher companion = ChattingActivity.Companion;
        ChattingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!activity.isRestricted()) {
            // pref must be initialized before run; otherwise this throws instead of reaching the
            // permission check.
            if (activity.pref == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            if (AppPreferences.isSendPhotoOn()) {
                WPhoto photo = this.photo;
                if (photo == null) {
                    Toast.makeText(activity, "the photo is null!", Toast.LENGTH_SHORT).show();
                    Logger2.logError("ChattingActivity", "photo is handled failure");
                    return;
                }
                if (this.forward) {
                    // Forwarding wraps the photo's local file and thumbnail paths in a
                    // non-transfer ForwardMessage of type "c", and the dialog's click listener
                    // gets both the activity and the photo.
                    ForwardMessage message = new ForwardMessage();
                    message.isTransfer = false;
                    message.msgType = "c";
                    message.thumbPath = photo.localThumbnailPath;
                    message.mediaPath = photo.localPath;
                    AlertDialogBuilder dialog = AlertDialogBuilder.forSingleMessage(activity, message, null);
                    dialog.dismissListener = null;
                    dialog.listener = new ClickActionListener3(2, activity, photo);
                    dialog.show(false);
                    return;
                }
                activity.onMediaPicked(photo.localPath, photo.localThumbnailPath);
                return;
            }
        }
        ToastUtils.showToast(activity, R.string.operation_no_permission);
    }
}
