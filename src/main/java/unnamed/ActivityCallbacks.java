/*
 * Serves one of two roles, chosen by what was passed to the constructor: it handles a
 * file-download result for FavMsgActivity, or it is the emitter body that turns URIs into forward
 * messages. The three fields are untyped, and each method casts them to its own types. An instance
 * built for one role throws ClassCastException if it is used for the other.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class ActivityCallbacks implements PairAsyncTask.ResultCallback, Callable3 {
    public final Object target1;
    public final Object target2;
    public final Cloneable arg;

    public ActivityCallbacks(Object obj, Object obj2, Cloneable cloneable) {
        this.target1 = obj;
        this.target2 = obj2;
        this.arg = cloneable;
    }

    @Override
    public void onResult(String url, boolean state, CancelFlag cancelFlag) {
        // The progress bar is hidden before the branch, so it goes away on both success and
        // failure.
        ControlViewHolder binding = (ControlViewHolder) this.target1;
        FavMsgActivity activity = (FavMsgActivity) this.target2;
        ((ProgressBar) binding.progressBar).setVisibility(View.GONE);
        if (state) {
            ChatMessage3 file = (ChatMessage3) this.arg;
            Intrinsics.checkNotNull(file);
            activity.openFile(file.mediaPath);
        } else if (cancelFlag != null && !cancelFlag.cancelled) {
            ToastUtils.show(activity, R.string.messagecomposer_download_file_failure);
        }
    }

    @Override
    public void subscribe(CreateObservable.Emitter emitter) {
        ForwardMessageActivity activity = (ForwardMessageActivity) this.target1;
        ArrayList list = new ArrayList<>();
        // at most 9 messages are converted
        int count = 0;
        for (Uri uri : (ArrayList<Uri>) this.target2) {
            if (count >= 9) {
                break;
            }
            ForwardMessage message = activity.getForwardMessageFromUri((Intent) this.arg, uri);
            // URIs that convert to null are skipped and do not count toward the cap of nine.
            if (message != null) {
                count++;
                list.add(message);
            }
        }
        // The second value is true once nine messages were collected; with exactly nine
        // convertible URIs it is true even though none were dropped.
        emitter.onNext(new Pair<>(list, count >= 9));
        emitter.onComplete();
    }
}
