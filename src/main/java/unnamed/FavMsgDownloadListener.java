/*
 * Handles the end of a file download started from the favourites screen. Whatever the outcome, it
 * clears the activity's downloading flag and hides the item's progress bar. It then opens the
 * message's media file on success, or may show a failure toast.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;

public final class FavMsgDownloadListener implements PairAsyncTask.ResultCallback {
    public final /* synthetic */ FavMsgActivity activity;
    public final /* synthetic */ FileInfoBinding binding;
    public final /* synthetic */ ChatMessage3 message;

    public FavMsgDownloadListener(FavMsgActivity favMsgActivity, FileInfoBinding itemBinding, ChatMessage3 chatMessage3) {
        this.activity = favMsgActivity;
        this.binding = itemBinding;
        this.message = chatMessage3;
    }
    @Override
    public final void onResult(String str, boolean z, CancelFlag cancelFlag) {
        int i = FavMsgActivity.DEFAULT_CODE;
        FavMsgActivity favMsgActivity = this.activity;
        Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
        FileInfoBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$subBinding");
        ChatMessage3 message = this.message;
        Intrinsics.checkNotNullParameter(message, "$message");
        // Cleared before the result is checked, so the next download can start even after a
        // failure.
        favMsgActivity.isDownloading = false;
        binding.progressBar.setVisibility(View.GONE);
        if (!z) {
            // The toast appears only with a non-null flag that is not set; a null flag or a
            // cancelled download fails silently.
            if (cancelFlag != null && !cancelFlag.cancelled) {
                ToastUtils.showToast(favMsgActivity, R.string.messagecomposer_download_file_failure);
            }
        } else {
            // The file opened is the message's media path, not the str argument.
            String str2 = message.mediaPath;
            Intrinsics.checkNotNullExpressionValue(str2, "pathOfMultimedia");
            favMsgActivity.openFile(str2);
        }
    }
}
