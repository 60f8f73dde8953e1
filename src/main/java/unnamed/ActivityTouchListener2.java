/*
 * Touch listener whose behavior is chosen by kind. Kind 1 opens PreviewPhotoActivity's fileUri in
 * an outside video player when the finger lifts. It returns true for every event and kind, so the
 * view always consumes its touches.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.garrorio.wowtalkbiz.ui.PreviewPhotoActivity;

public final class ActivityTouchListener2 implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public ActivityTouchListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Acting only on ACTION_UP gives one launch per tap, not one per move event.
        if (kind == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            PreviewPhotoActivity activity = (PreviewPhotoActivity) target;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(activity.fileUri, "video/*");
            // The player gets read access to the URI, which it needs when the URI is a content URI
            // this app owns.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no app able to play video, the tap is only logged and nothing is shown to
                // the user.
                Logger2.error("PreviewPhotoActivity", "#play video, no player", e);
            }
        }
        return true;
    }
}
