/*
 * Runs a one-argument callback that starts a cloud file upload for a given folder and file name in
 * the chat view model's coroutine scope. The Boolean argument is passed through as a flag of the
 * upload.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import org.weldabex.MediaPath;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class MediaSendLambda extends Lambda implements Function1 {
    public final ChattingActivity activity;
    public final String folder;
    public final String fileName;

    public MediaSendLambda(String folder, String fileName, ChattingActivity chattingActivity) {
        super(1);
        this.activity = chattingActivity;
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean: null throws NullPointerException and any other
        // type throws ClassCastException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        ChattingActivity.Launcher companion = ChattingActivity.Companion;
        ChattingViewModel chatViewModel = activity.getChatViewModel();
        String str = folder;
        String str2 = fileName;
        // The view model's scope ties the upload's lifetime to the view model and not to this
        // callback.
        CoroutineScope coroutineScope = NetworkUtils.getViewModelScope(chatViewModel);
        // The folder and file name are combined into one MediaPath that the upload coroutine
        // receives.
        CoroutineLauncher.launch(coroutineScope, null, new UploadWpsCloudFileCoroutine(chatViewModel, new MediaPath(str, str2), null, booleanValue, null), 3);
        return Unit.INSTANCE;
    }
}
