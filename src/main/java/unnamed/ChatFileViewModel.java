/*
 * Android view model that downloads a chat message's file into a local cache path and reports the
 * transfer through LiveData fields, and that starts a coroutine to process a message. downloadFile
 * picks a task key by session type and does nothing more if RequestManager already holds a task
 * under that key. Otherwise it makes sure a target file exists, reusing the message's cache path
 * or generating a unique one, and creates a download task whose listener posts progress and hide
 * events. Each mutable LiveData is also exposed under a second name that refers to the same
 * object.
 */
package unnamed;

import androidx.lifecycle.AndroidViewModel;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class ChatFileViewModel extends AndroidViewModel {
    /**
     * Simple class name, used as the tag for every log line written here.
     */
    public static final String TAG;
    public final PendingLiveData<Pair2<Integer, String>> mutableNotice;
    public final PendingLiveData<Integer> mutableProgress;
    public final PendingLiveData<Boolean> mutableLoading;
    public final PendingLiveData<Boolean> mutableDownloading;
    public final PendingLiveData<Triple<String, Boolean, DownloadRecord>> mutablePendingOpen;
    public final PendingLiveData<Boolean> mutableDownloadingFlag;
    public final PendingLiveData<Boolean> mutableDownloadFailed;
    /** The online preview page of the processed message, with whether it opens in preview mode. */
    public final PendingLiveData<Pair2<String, Boolean>> mutablePreviewUrl;
    public final PendingLiveData<Pair2<String, Boolean>> previewUrl;
    public final PendingLiveData<Pair2<Integer, String>> notice;
    public final PendingLiveData<Integer> progress;
    public final PendingLiveData<Boolean> loading;
    public final PendingLiveData<Boolean> downloading;
    public final PendingLiveData<Triple<String, Boolean, DownloadRecord>> pendingOpen;
    public final PendingLiveData<Boolean> downloadingFlag;
    public final PendingLiveData<Boolean> downloadFailed;
    public final ChatApiHelper fileLock;
    /**
     * Callback of a pending WebView file chooser; cancelFileChooser hands it null.
     */
    public ValueCallback<Uri[]> fileChooserCallback;

    static {
        TAG = ChatFileViewModel.class.getSimpleName();
    }

    /**
     * Creates each PendingLiveData once and stores it under both its mutable and its plain name,
     * so a value posted through one name reaches observers of the other.
     */
    public ChatFileViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");

        this.fileLock = new ChatApiHelper();
        new ChatApiHelper();

        this.mutableDownloading = new PendingLiveData();
        this.downloading = this.mutableDownloading;
        this.mutableLoading = new PendingLiveData();
        this.loading = this.mutableLoading;
        this.mutableNotice = new PendingLiveData();
        this.notice = this.mutableNotice;
        this.mutableDownloadingFlag = new PendingLiveData();
        this.downloadingFlag = this.mutableDownloadingFlag;
        this.mutableProgress = new PendingLiveData();
        this.progress = this.mutableProgress;
        this.mutablePendingOpen = new PendingLiveData();
        this.pendingOpen = this.mutablePendingOpen;
        this.mutableDownloadFailed = new PendingLiveData();
        this.downloadFailed = this.mutableDownloadFailed;
        this.mutablePreviewUrl = new PendingLiveData();
        this.previewUrl = this.mutablePreviewUrl;
    }

    /**
     * Returns without starting anything when the message has no cloud file id, when a task with
     * the same key already exists, or when no valid target path can be set up.
     */
    public final void downloadFile(final ChatMessage3 message, long fileSize, ChatSessionType chatType, boolean saveToPicture, final boolean attachExtraPayload) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(chatType, "sourceType");

        // The cloud file id decides whether there is anything to download; null or empty goes to
        // the warning branch at the end.
        String s3Path = message.getCloudFileId();
        if (!TextUtils.isEmpty(s3Path)) {
            RequestManager requestManager = RequestManager.getInstance(getApplication());
            String chatMessageKey = "";

            // History and remote-search messages are keyed by uniqueKey; every other session type
            // uses localUniqueKey, or primaryId when the local key is empty. For example, a live
            // chat message with an empty localUniqueKey and primaryId 42 gets the key "42".
            switch (chatType) {
                case HISTORY:
                case CHAT_REMOTE_SEARCH:
                    chatMessageKey = String.valueOf(message.uniqueKey);
                    break;
                default:
                    chatMessageKey = (!TextUtils.isEmpty(message.localUniqueKey)) ? message.localUniqueKey : String.valueOf(message.primaryId);
                    break;
            }

            // A task already registered under this key means a download for the message is
            // running, so a second one is not created.
            if (((TransferProgressController) requestManager.getTask(chatMessageKey)) == null) {
                boolean isPathValid = false;
                Observables.log("#setAppCacheDirAsFilePath, msg.path ", message.mediaPath, TAG);

                // A stored path inside the cache is reused: its parent directories and the file
                // itself are created when missing, and the path counts as valid only if it then
                // exists as a regular file. A failed createNewFile is only printed, leaving that
                // check to reject the path.
                if (FileUtils.isCachePath(message.mediaPath)) {
                    File externalFile = new File(message.mediaPath);
                    if (!externalFile.exists()) {
                        File parentDir = externalFile.getParentFile();
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        try {
                            externalFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (externalFile.exists() && externalFile.isFile()) {
                        isPathValid = true;
                    }
                }

                // Otherwise a fresh path is built from the file name; without a name no path is
                // made and the method returns below.
                if (!isPathValid) {
                    String fileName = message.getFileName();
                    if (!TextUtils.isEmpty(fileName)) {
                        String cleanName = FileUtils.getNameWithoutExtension(fileName);
                        int counter = 0;

                        File uniqueFile;
                        String generatedPathString;

                        // Tries the bare name, then name(1), name(2) and so on until a path that
                        // does not exist turns up; with report and report(1) already present for
                        // the message's extension, report(2) is chosen.
                        while (true) {
                            String baseName = (counter == 0) ? cleanName :
                                    String.format("%s(%d)", Arrays.copyOf(new Object[]{cleanName, counter}, 2));
                            generatedPathString = FileUtils.buildFilePath(FileUtils.CacheType.CHATMESSAGE_TRANSFER_FILE, false, baseName, message.getFileExtension());
                            uniqueFile = new File(generatedPathString);

                            if (!uniqueFile.exists()) {
                                break;
                            }
                            counter++;
                        }

                        File parentDir = uniqueFile.getParentFile();
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }

                        // The generated path is stored on the message and treated as valid even
                        // when createNewFile throws, unlike the cache-path branch above.
                        try {
                            uniqueFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        message.mediaPath = generatedPathString;
                        isPathValid = true;
                    }
                }

                Logger2.debug(TAG, "#setDownloadPath, result(" + isPathValid + "), path " + message.mediaPath);
                if (!isPathValid) {
                    return;
                }

                // Raises the downloading flag and resets progress to 0 before the task exists, so
                // observers start from zero for this download.
                mutableDownloadingFlag.postValue(Boolean.TRUE);
                mutableProgress.postValue(0);

                DownloadFileCallback callback = new DownloadFileCallback(this, message, saveToPicture, fileSize, attachExtraPayload);
                // The callback gets the message, size and both save flags; the listener set next
                // only relays progress values and the hide event to the LiveData fields.
                TransferProgressController controller = requestManager.createTask(7, chatType, message, callback);
                controller.listener = new TransferProgressController.ProgressListener() {
                    @Override
                    public final void onProgress(int progress) {
                        mutableProgress.postValue(progress);
                    }

                    @Override
                    public final void onHide() {
                        mutableDownloadingFlag.postValue(Boolean.FALSE);
                    }
                };
            }
        } else {
            Logger2.warn(TAG, "#downloadFile, s3 path is " + s3Path + ", msgId " + message.uniqueKey);
            mutableDownloadFailed.postValue(Boolean.FALSE);
        }
    }

    /**
     * Answers the pending chooser with null, which a WebView takes as no file chosen; the stored
     * callback itself is left in place.
     */
    public final void cancelFileChooser() {
        ValueCallback<Uri[]> callback = this.fileChooserCallback;
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    /**
     * Launches ProcessMessageCoroutine in the scope obtained for this view model, handing it the
     * message, this model and the flag, and returns without waiting for it.
     */
    public final void processMessage(ChatMessage3 chatMessage3, boolean booleanValue) {
        Intrinsics.checkNotNullParameter(chatMessage3, "message");

        CoroutineScope viewModelCoroutineScope = NetworkUtils.getViewModelCoroutineScope(this);
        CoroutineLauncher.launch(viewModelCoroutineScope, null, new ProcessMessageCoroutine(chatMessage3, this, booleanValue, null), 3);
    }
}
