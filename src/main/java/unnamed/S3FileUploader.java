/*
 * Uploads local files to Amazon S3 and copies objects within one bucket, using credentials stored
 * in app preferences. Both paths start with buildS3Client, which refreshes server info or a
 * temporary token when needed, builds session or permanent credentials, and applies an optional
 * custom endpoint. copyFile duplicates objects under fresh keys from generateS3Key and reports
 * their sizes in KB. upload2 starts a transfer and attaches an S3UploadListener. Failures show up
 * as a null client, an empty or partial result map, or a call to uploadCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CopyObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.FileTransferListener;

/**
 * 通过S3上传和拷贝文件。
 */
public final class S3FileUploader {

    public final Context context;
    /**
     * May be null; when set, it receives uploadId and the exception message bytes after a failed
     * upload2.
     */
    public FileTransferListener uploadCallback;
    public int uploadId;

    /**
     * Read once at construction; it is both the source and the target bucket of copies and the
     * default bucket for transfers.
     */
    public final String bucket;
    public final Region region;

    /**
     * upload2 reads the local file from this field, so it must be set before upload2 is called.
     */
    public String inputFilePath;
    public final org.weldabex.api.AppPreferences prefUtil;

    public S3FileUploader(Context context) {
        this.context = context;
        prefUtil = org.weldabex.api.AppPreferences.getInstance(context);
        bucket = org.weldabex.api.AppPreferences.defaultPrefs.getString("s3_bucket", "example-bucket");
        // When no region is stored, the name of AP_NORTHEAST_1 is used.
        region = Region.getRegion(org.weldabex.api.AppPreferences.defaultPrefs.getString("s3_region", Regions.AP_NORTHEAST_1.getName()));
    }

    /**
     * 同步地获得AmazonS3Client对象。
     */
    public AmazonS3Client buildS3Client() {
        // 如果没有相关认证信息，需要去刷新认证信息
        if (!prefUtil.hasS3UseSessionToken()) {
            org.weldabex.api.WebServerIF.getInstance3().getServerInfo();
        }
        // The flag is checked again after fetching server info; if it is still absent, no client
        // can be built and null is returned.
        if (!prefUtil.hasS3UseSessionToken()) {
            return null;
        }

        if (prefUtil.isS3UseSessionToken()) {
            // 使用临时访问权限
            if (prefUtil.isS3SessionTokenExpired()) {
                org.weldabex.api.WebServerIF.getInstance3().getS3TemporaryToken();
            }
        } else {
            // 使用永久访问权限
            if (TextUtils.isEmpty(prefUtil.getS3Uid()) || TextUtils.isEmpty(prefUtil.getS3Password())) {
                // If creds are empty in pref, query it
                org.weldabex.api.WebServerIF.getInstance3().getServerInfo();
            }
        }

        AWSCredentials awsCredentials;
        // Credentials are read again after any refresh above, so a token just fetched is the one
        // used. Any empty part leaves awsCredentials null.
        if (prefUtil.isS3UseSessionToken()) {
            String s3KeyId = AppPreferences.decryptString(AppPreferences.defaultPrefs.getString("s3_access_key_id", ""));
            String s3Secret = AppPreferences.decryptString(AppPreferences.defaultPrefs.getString("s3_secret_access_key", ""));
            String s3Token = AppPreferences.decryptString(AppPreferences.defaultPrefs.getString("s3_session_token", ""));
            if (!TextUtils.isEmpty(s3KeyId) && !TextUtils.isEmpty(s3Secret) && !TextUtils.isEmpty(s3Token)) {
                awsCredentials = new BasicSessionCredentials(s3KeyId, s3Secret, s3Token);
            } else {
                awsCredentials = null;
            }
        } else {
            String s3KeyId = org.weldabex.api.AppPreferences.getS3Uid();
            String s3Secret = org.weldabex.api.AppPreferences.getS3Password();
            if (!TextUtils.isEmpty(s3KeyId) && !TextUtils.isEmpty(s3Secret)) {
                awsCredentials = new BasicAWSCredentials(s3KeyId, s3Secret);
            } else {
                awsCredentials = null;
            }
        }
        // Callers treat a null client as failure.
        if (awsCredentials == null) {
            return null;
        }

        ClientConfiguration clientConfig = new ClientConfiguration();
        return useEndpoint(new AmazonS3Client(awsCredentials, region, clientConfig));
    }

    /**
     * A stored endpoint sends every request there with path-style addressing, which puts the
     * bucket in the path rather than the host name; an empty value keeps the regional endpoint.
     */
    public static AmazonS3Client useEndpoint(AmazonS3Client client) {
        String endpoint = AppPreferences.defaultPrefs.getString("s3_endpoint", "");
        if (!TextUtils.isEmpty(endpoint)) {
            client.setEndpoint(endpoint);
            client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return client;
    }

    /**
     * 拷贝S3上的文件，生成新的key
     */
    public HashMap<String, S3FileInfo> copyFile(String s3Prefix, Set<S3FileInfo> srcFiles) {
        if (s3Prefix == null) {
            // A null prefix falls back to "uploadfile/"; the prefix is put before both the source
            // and the new key.
            s3Prefix = "uploadfile/";
        }
        String s3Key;
        String bucket = this.bucket;
        HashMap<String, S3FileInfo> s3File = new HashMap<>();

        AmazonS3Client s3Client = buildS3Client();
        if (s3Client == null) {
            Logger2.warn("S3FileUploader", "#copyFile, buildS3Client failure.");
            // When no client can be built, an empty map is returned and nothing is copied.
            return s3File;
        }

        // One try covers the whole loop, so the first failing S3 call ends it and the map returned
        // holds only the files finished before that call.
        try {
            for (S3FileInfo info : srcFiles) {
                String srcS3Key = s3Prefix + info.key;
                String dstS3Key = generateS3Key();
                s3Key = s3Prefix + dstS3Key;
                Logger2.debug("S3FileUploader", "#copyFile, s3Key " + srcS3Key + " => " + s3Key);
                // Each file is copied, then its ACL is set to AuthenticatedRead, then its metadata
                // is read for the size; a failure at any step stops the loop.
                s3Client.copyObject(new CopyObjectRequest(bucket, srcS3Key, bucket, s3Key));
                s3Client.setObjectAcl(bucket, s3Key, CannedAccessControlList.AuthenticatedRead);
                ObjectMetadata metadata = s3Client.getObjectMetadata(bucket, s3Key);
                long length = metadata.getContentLength();
                // 以KB为单位，向上取整
                length = length % 1024 == 0 ? (length / 1024) : (length / 1024 + 1);
                // Entries are keyed by the source key; the stored key is the new key without the
                // prefix.
                s3File.put(info.key, new S3FileInfo(length, dstS3Key, info.fileName, info.fileType));
            }

        } catch (AmazonServiceException e) {
            CrashLogger.log(Log.WARN, "S3FileUploader", "#copyFile, but setObjectAcl failure, ", e);
        } catch (AmazonClientException e) {
            CrashLogger.log(Log.WARN, "S3FileUploader", "#copyFile, but setObjectAcl failure, ", e);
        }
        return s3File;
    }

    // 随机生成key
    public String generateS3Key() {
        // The key has the form uid_<current epoch millis>_<random 0..9999>.
        String userID = prefUtil.getUid();
        Date date = new Date();
        return BaseModel.builderOf(userID, "_").
                append(date.getTime()).
                append("_").
                append(new Random().nextInt(10000)).toString();
    }

    /**
     * filePath, s3Key, enableDedup and callback are passed on to S3UploadListener, while the bytes
     * sent come from the file at inputFilePath.
     */
    public void upload2(final String filePath, final String s3Key,
                final boolean enableDedup, final ExceptionConsumer callback) {
        try {
            Logger2.debug("S3FileUploader", "#upload, input file " + inputFilePath);
            File file = new File(inputFilePath);

            final AmazonS3Client s3Client = buildS3Client();
            if (s3Client != null) {
                TransferUtility transferUtility = TransferUtility.builder()
                        .s3Client(s3Client)
                        .context(context.getApplicationContext())
                        .defaultBucket(bucket)
                        .build();

                TransferObserver observer = transferUtility.upload(s3Key, file);
                // A one-element array gives the listener a mutable flag it can set.
                boolean[] updateUploadResult = {false};

                S3UploadListener listener = new S3UploadListener(this, updateUploadResult, s3Client,
                        observer, filePath, s3Key, enableDedup, callback);
                observer.setTransferListener(listener);
                // A small file to a server close by can end while the listener is being set, and no
                // one is told of that end; the transfer database keeps no completed transfer.
                if (transferUtility.getTransferById(observer.getId()) == null) {
                    // The posted call runs later on the main thread, after upload2 has returned.
                    new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(observer.getId(), TransferState.COMPLETED));
                }
            } else {
                // A null client is thrown as an exception so that the catch below reports it the
                // same way as other failures.
                throw new RuntimeException("buildS3Client failure.");
            }
        } catch (Exception e) {
            Logger2.error("S3FileUploader", "#upload, S3 file upload failure, ", e);
            if (uploadCallback != null) {
                // A null message becomes an empty array; any other message is encoded with the
                // platform default charset.
                byte[] data = new byte[0];
                if (e.getMessage() != null) {
                    data = e.getMessage().getBytes();
                }
                uploadCallback.onData(uploadId, data);
            }
        }
    }
}
