/*
 * Downloads one S3 object per instance through the AWS TransferUtility into a ".tmp" file beside a
 * local path, and reports the outcome to a DownloadCallbackHandler and a FileTransferListener.
 * configure must run before download, because download returns at once when no local path is set.
 * downloadToFile builds an S3 client from credentials held in AppPreferences, starts the transfer
 * and registers the instance. All downloads share a static registry keyed by transfer id and one
 * Timer that polls each registered transfer for its percent progress every 500 ms.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.WebServerIF;

import java.io.File;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public final class S3FileDownloader {
    private static final String TAG = "S3FileDownloader";

    /**
     * Active downloads keyed by TransferObserver id; every read or change of this registry, timer
     * and cleanupTask happens while synchronized on this object.
     */
    public static final SparseArray<S3FileDownloader> downloaders = new SparseArray<>();
    public static Timer timer;
    public static TimerCleanupTask cleanupTask;
    /**
     * Starts true, so the media cache check at the end of downloadToFile is skipped.
     */
    public static boolean cacheCheckDisabled = true;
    /**
     * Shared by all instances and overwritten by each downloadToFile call; it is true when the
     * target folder is named "ptt".
     */
    public static boolean isPttFile = false;
    /**
     * Starts at 1, and each timer created in register takes the next number in its thread name.
     */
    public static final AtomicInteger timerCounter = new AtomicInteger(1);


    /**
     * Passed back to callback with every progress and error report, so a report can be matched to
     * this download.
     */
    public int callbackKey;
    /**
     * Byte count used as the total when the observer reports none; configure sets it.
     */
    public int fallbackSize;
    /**
     * Set by downloadToFile before register, which reads its id as the registry key.
     */
    public TransferObserver observer;
    public CancelFlag requestHolder = null;
    public FileTransferListener callback;
    public final Context context;
    public final AppPreferences settings;
    public final String bucket;
    public final Region region;
    public String localBasePath;

    /**
     * Bucket and region come from shared preferences, with defaults when unset;
     * AppPreferences.getInstance is called before its static sharedPreferences is read.
     */
    public S3FileDownloader(Context context) {
        this.context = context;
        settings = AppPreferences.getInstance(context);
        this.bucket = AppPreferences.sharedPreferences.getString("s3_bucket", "example-bucket");
        this.region = Region.getRegion(
                AppPreferences.sharedPreferences.getString("s3_region", Regions.AP_NORTHEAST_1.getName()));
    }

    /**
     * A downloader is added once per observer id, and a second call with the same id changes
     * nothing. On a new id, any pending cleanup is cancelled so the shared timer is kept, and if
     * no timer exists one is started that polls now and then every 500 ms.
     */
    public static void register(S3FileDownloader downloader) {
        synchronized (downloaders) {
            if (downloaders.indexOfKey(downloader.observer.getId()) < 0) {
                if (cleanupTask != null) {
                    cleanupTask.cancel();
                    cleanupTask = null;
                }
                downloaders.append(downloader.observer.getId(), downloader);
                if (timer == null) {
                    timer = new Timer("Timer-s3-" + timerCounter.getAndIncrement());
                    timer.schedule(new ProgressTimerTask(), 0, 500);
                }
            }
        }
    }

    /**
     * An ended download stops being polled. The last one schedules cleanup one second later; a
     * register before then cancels it and keeps the timer.
     */
    public static void unregister(int observerId) {
        synchronized (downloaders) {
            int index = downloaders.indexOfKey(observerId);
            if (index >= 0) {
                downloaders.removeAt(index);
            }
            // Any earlier cleanup is cancelled first, so only one cleanup is ever pending.
            if (downloaders.size() <= 0) {
                if (timer != null) {
                    if (cleanupTask != null) {
                        cleanupTask.cancel();
                    }
                    cleanupTask = new TimerCleanupTask();
                    timer.schedule(cleanupTask, 1000);
                }
            }
        }
    }

    /**
     * Returns an S3 client, or null when no credentials can be formed; downloadToFile turns that
     * null into an exception. When no session-token flag is stored, server info is requested, and
     * the flag is checked again afterwards; null is returned if it is still absent.
     */
    public final AmazonS3Client buildS3Client() {
        AWSCredentials credentials = null;

        if (!AppPreferences.hasS3UseSessionToken()) {
            WebServerIF.getInstance().getServerInfo();
        }

        if (!AppPreferences.hasS3UseSessionToken()) {
            return null;
        }

        // In session-token mode an expired token is refreshed; otherwise server info is requested
        // when the uid or the password is empty.
        if (AppPreferences.isS3UseSessionToken()) {
            if (AppPreferences.isS3SessionTokenExpired()) {
                WebServerIF.getInstance().getS3TemporaryToken();
            }
        } else {
            if (TextUtils.isEmpty(AppPreferences.getS3Uid()) ||
                TextUtils.isEmpty(AppPreferences.getS3Password())) {
                WebServerIF.getInstance().getServerInfo();
            }
        }

        // Session credentials need all three decoded values non-empty, and basic credentials need
        // both uid and password; otherwise credentials stay null.
        if (AppPreferences.isS3UseSessionToken()) {
            String accessKeyId, secretUseSessionToken, sessionToken;
            accessKeyId = AppPreferences.decodeValue(
                    AppPreferences.sharedPreferences.getString("s3_access_key_id", ""));
            secretUseSessionToken = AppPreferences.decodeValue(
                    AppPreferences.sharedPreferences.getString("s3_secret_access_key", ""));
            sessionToken = AppPreferences.decodeValue(
                    AppPreferences.sharedPreferences.getString("s3_session_token", ""));
            if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(secretUseSessionToken) &&
                    !TextUtils.isEmpty(sessionToken)) {
                credentials = new BasicSessionCredentials(accessKeyId, secretUseSessionToken, sessionToken);
            }
        } else {
            String uuid = AppPreferences.getS3Uid();
            String uuidpsw = AppPreferences.getS3Password();
            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(uuidpsw)) {
                credentials = new BasicAWSCredentials(uuid, uuidpsw);
            }
        }
        if (credentials != null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            AmazonS3Client s3 = new AmazonS3Client(credentials, region, clientConfiguration);
            // The client is passed through S3FileUploader.useEndpoint before it is returned.
            return S3FileUploader.useEndpoint(s3);
        }
        return null;
    }

    /**
     * The key is built from prefix ("uploadfile/" when null) and filename. Without a local path
     * from configure, nothing starts and neither callback is told.
     */
    public final void download(String prefix, String filename) {
        if (TextUtils.isEmpty(localBasePath)) {
            return;
        }
        if (prefix == null) {
            prefix = "uploadfile/";
        }
        String key = ColorUtil.concat(prefix, filename);
        downloadToFile(key, new DownloadCallbackHandler(this, key));
    }

    public final void configure(FileTransferListener callback, int callbackKey, String localBasePath) {
        this.callback = callback;
        this.callbackKey = callbackKey;
        this.localBasePath = localBasePath;
        String ext = FileUtils.getExtension(localBasePath);
        // Example: with no total from S3 and 500,000 bytes on disk, a small file shows 25% (of
        // 2,000,000), while an extension that FileUtils.isLargeFileExtension accepts shows 2% (of
        // 25,000,000).
        if (FileUtils.isLargeFileExtension(ext)) {
            this.fallbackSize = 25000000; // 25MB
        } else {
            this.fallbackSize = 2000000; // 2MB
        }
    }

    /**
     * Runs on the shared timer every 500 ms and reports each registered download's progress to its
     * callback as a rounded percentage plus the bytes received so far.
     */
    public static final class ProgressTimerTask extends TimerTask {
        @Override
        public final void run() {
            synchronized (downloaders) {
                Logger2.info(TAG, "S3Downloader, checkProgress#run, callback's size is " + downloaders.size());
                for (int i = 0; i < downloaders.size(); ++i) {
                    S3FileDownloader downloader = downloaders.valueAt(i);
                    TransferObserver observer = downloader.observer;
                    long totalLength = observer.getBytesTotal();
                    // S3 has given no total yet, so the size guess from configure stands in.
                    if (totalLength <= 0) {
                        totalLength = downloader.fallbackSize;
                    }
                    long currentLength = observer.getBytesTransferred();
                    // No transferred count yet, so the length of the file on disk at the
                    // observer's path is used.
                    if (currentLength <= 0) {
                        String absolutePath = observer.getAbsoluteFilePath();
                        File destFile = new File(absolutePath);
                        currentLength = destFile.length();
                    }
                    // Example: 1,250,000 bytes of a 2,000,000 total gives 62.5, which Math.round
                    // turns into 63.
                    float progress = currentLength * 100f / totalLength;
                    if (downloader.callback != null) {
                        downloader.callback.onProgress(downloader.callbackKey, Math.round(progress), currentLength);
                    }
                }
            }
        }
    }

        public final void downloadToFile(final String key, final DownloadCallbackHandler cb) {
            // Data goes to localBasePath plus ".tmp"; the completion callback receives both a
            // final path and this file.
            File destFile = new File(localBasePath + ".tmp");
            Logger2.debug(TAG, "download file, s3 bucket " + bucket + ", s3 path " + key + ", dest local path " + destFile.getAbsolutePath());
            try {
                File parentFile = destFile.getParentFile();
                Objects.requireNonNull(parentFile);
                isPttFile = parentFile.getName().equals("ptt");
                boolean fileCreated = destFile.exists();
                // Creates missing parent folders and an empty target file. If either step fails,
                // fileCreated stays false and the method ends with no transfer and no callback.
                if (fileCreated == false) {
                    parentFile = destFile.getParentFile();
                    boolean parentDirCreated = parentFile.exists();
                    if (parentDirCreated == false) {
                        parentDirCreated = parentFile.mkdirs();
                    }
                    if (parentDirCreated == true) {
                        fileCreated = destFile.createNewFile();
                    }
                }
                if (fileCreated) {
                    AmazonS3Client amazonS3Client = buildS3Client();
                    if (amazonS3Client == null) {
                        // Thrown so that the catch below deletes the empty file and reports the
                        // message through callback.onData.
                        throw new RuntimeException("buildS3Client failure.");
                    }

                    TransferNetworkLossHandler networkLossHandler = TransferNetworkLossHandler.getInstance(context);
                    TransferUtility transferUtility =
                            TransferUtility.builder()
                                    .s3Client(amazonS3Client)
                                    .context(context.getApplicationContext())
                                    .defaultBucket(bucket)
                                    .build();
                    TransferObserver observer = transferUtility.download(key, destFile);
                    Logger2.debug(TAG, "begin download file, absolute_file_path "
                            + observer.getAbsoluteFilePath() + ", id " + observer.getId());
                    // The observer is stored before register, which keys the registry by its id,
                    // so polling can start before the listener is attached.
                    this.observer = observer;
                    register(this);
                    // Set on the first COMPLETED, so a second COMPLETED, such as the one posted
                    // below, neither reports nor unregisters again.
                    final boolean[] status = {false};
                    TransferListener listener = new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            Logger2.info("AmazonS3Utils", "downloadFileWithListener, onStateChanged, id: " + id + "/" +observer.getId() + ", state: " +state);
                            if (id == observer.getId()) {
                                switch (state) {
                                    case COMPLETED:
                                        if (status[0] == false) {
                                            status[0] = true;
                                            String path = observer.getAbsoluteFilePath();
                                            // The observer's path is reported as localBasePath
                                            // when the two match; otherwise the observer's own
                                            // path is reported.
                                            if (localBasePath.equals(path)) {
                                                Logger2.info(TAG, "download: " + localBasePath + " done");
                                                cb.onFileDownloaded(localBasePath, destFile);
                                            } else {
                                                Logger2.info(TAG, "download: " + localBasePath + " done [with absolute path " + path + " instead]");
                                                cb.onFileDownloaded(path, destFile);
                                            }

                                            unregister(observer.getId());
                                        }
                                        break;
                                    case FAILED:
                                        // Unregistering before the error is reported also lets the
                                        // posted FAILED check below see that the failure is
                                        // already handled.
                                        unregister(observer.getId());
                                        cb.onError(new RuntimeException("on download state changed to FAILED"));
                                        break;
                                    case CANCELED:
                                        // A cancelled transfer has its file deleted and tells
                                        // neither callback.
                                        unregister(observer.getId());
                                        destFile.delete();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // Progress is polled by ProgressTimerTask instead.
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            if (id == observer.getId()) {
                                cb.onError(ex);
                            }
                        }
                    };
                    observer.setTransferListener(listener);
                    // A small file from a server close by can end while the listener is being set, and no
                    // one is told of that end; the transfer database keeps no completed transfer, and keeps
                    // a failed one failed (told here unless the listener was told and unregistered it).
                    TransferObserver stored = transferUtility.getTransferById(observer.getId());
                    // With no stored record, a COMPLETED is posted to the main thread, and
                    // status[0] keeps it from reporting twice if the real one also arrives.
                    if (stored == null) {
                        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(observer.getId(), TransferState.COMPLETED));
                    } else if (stored.getState() == TransferState.FAILED) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            synchronized (downloaders) {
                                if (downloaders.indexOfKey(observer.getId()) < 0) {
                                    return;
                                }
                            }
                            listener.onStateChanged(observer.getId(), TransferState.FAILED);
                        });
                    }
                    // With the media cache preference off and a target outside "ptt", the transfer
                    // just started is cancelled and the file removed; if the listener then gets
                    // CANCELED, that branch unregisters it.
                    if (!cacheCheckDisabled) {
                        AppPreferences.getInstance(context);
                        boolean mediaCacheOn = AppPreferences.sharedPreferences.getBoolean("on_off_media_cache", true);
                        if (!mediaCacheOn && !isPttFile) {
                            transferUtility.cancel(observer.getId());
                            if (destFile.exists()) {
                                destFile.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, including a null parent folder or a missing client, deletes
                // the partial file and sends the exception message, or "unknown error", as bytes
                // to callback.onData; the DownloadCallbackHandler is not told.
                Logger2.error(TAG, "#download, " + "S3FileDownloader Failure", e);
                if (destFile.exists()) {
                    destFile.delete();
                }
                if (callback != null) {
                    byte[] errorMessageBytes = "unknown error".getBytes();
                    if (e.getMessage() != null) {
                        errorMessageBytes = e.getMessage().getBytes();
                    }
                    callback.onData(callbackKey, errorMessageBytes);
                }
            }
        }
    }
