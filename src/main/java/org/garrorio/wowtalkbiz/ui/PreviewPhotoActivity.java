/*
 * Shows a screen-fitted preview of a photo, or of a video's thumbnail, passed in by URI, and ends
 * with either a cancel or the resolved file paths. onCreate first reads the launch extras through
 * initBundle. It then sets titles and buttons by photo/video and preview-only mode, reads the
 * image bounds and EXIF orientation, and hands a fitted size to the image loader. The title back
 * button leads to cancelAndFinish, which outside preview-only mode deletes the cached media. The
 * right button resolves file and thumbnail paths and returns them. filePath is shared state:
 * updateFileSize sets it for videos, and both exit paths prefer it.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import androidx.exifinterface.media.ExifInterface;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.scale_viewpager.PhotoView;

import unnamed.ActivityTouchListener2;
import unnamed.DispatchTask3;
import unnamed.FileUtils;
import unnamed.GlideImageLoader;
import unnamed.Logger2;
import unnamed.PreviewBackHandler;
import unnamed.ThreadPools;

/**
 * 图片预览
 */
public class PreviewPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Input extras read by initBundle; the two path keys are instead written by onClick onto the
     * returned intent as results.
     */
    public static final String KEY_FILE_URI = "key_file_uri";
    public static final String KEY_THUMB_URI = "key_thumb_uri";
    public static final String KEY_FILE_PATH = "key_file_path";
    public static final String KEY_THUMB_PATH = "key_thumb_path";

    /**
     * initBundle defaults all three flags to true when absent, so a launch without them is treated
     * as a preview-only photo.
     */
    private static final String KEY_IS_PHOTO = "key_is_photo";
    private static final String KEY_IS_VIDEO_FROM_GALLERY = "is_video_from_gallery";
    private static final String KEY_FOR_PREVIEW = "key_for_preview";

    public Uri fileUri;
    public Uri thumbUri;
    public boolean forPreview;
    /**
     * Set only by updateFileSize, and only after the resolved file is found to exist;
     * cancelAndFinish and onClick read it.
     */
    public String filePath;
    public boolean isPhoto;

    public TextView rightButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_phote);

        // Must run before anything below, since every later step reads isPhoto, forPreview,
        // fileUri or thumbUri set here.
        initBundle();
        final TextView titleTextView = findViewById(R.id.title_tv);
        final TextView videoSizeTv = findViewById(R.id.sub_title_tv);
        rightButton = findViewById(R.id.title_right_1_btn);
        final PhotoView imgPreview = findViewById(R.id.img_preview);

        if (isPhoto) {
            findViewById(R.id.video_play_iv).setVisibility(View.GONE);
            videoSizeTv.setVisibility(View.GONE);
            if (forPreview) {//仅预览
                titleTextView.setText(R.string.msg_send_photo_preview_title_preview);
                // INVISIBLE rather than GONE keeps the title bar layout unchanged while hiding the
                // select action.
                rightButton.setVisibility(View.INVISIBLE);
            } else {//预览+是否选择图片
                titleTextView.setText(R.string.msg_send_photo_perview_title_send);
                rightButton.setVisibility(View.VISIBLE);
            }

        } else {
            findViewById(R.id.video_play_iv).setVisibility(View.VISIBLE);
            titleTextView.setText(forPreview ? R.string.msg_send_video_preview_title_preview : R.string.msg_send_video_preview_title_send);
            // A null path makes updateFileSize derive the path from fileUri itself.
            updateFileSize(videoSizeTv, null);

            imgPreview.setOnTouchListener(new ActivityTouchListener2(this, 1));
        }

        // show preview
        final Uri uri;
        if (isPhoto) {
            uri = fileUri;
        } else {//视频显示缩略图
            uri = thumbUri;
        }

        Logger2.debug("PreviewPhotoActivity", "#setImage, uri " + uri);

        // image size
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        final int maxWidth = dm.widthPixels;
        final int maxHeight = dm.heightPixels;
        // With inJustDecodeBounds the decode only fills outWidth and outHeight without allocating
        // pixels; if the stream cannot be opened they stay at 0, which leads to the placeholder
        // branch below.
        BitmapFactory.Options bitmap = new BitmapFactory.Options();
        bitmap.inJustDecodeBounds = true;
        try (InputStream boundsStream = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(boundsStream, null, bitmap);
        } catch (IOException ignored) {
        }
        // A fresh stream is opened because the bounds decode has already consumed the first one;
        // orientation stays 1 (normal) if the EXIF read fails.
        int orientation = 1;
        try (InputStream exifStream = getContentResolver().openInputStream(uri)) {
            ExifInterface exifReader = new ExifInterface(exifStream);
            orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException ignored) {
        }
        int originalWidth = bitmap.outWidth;
        int originalHeight = bitmap.outHeight;
        // Swapping makes the fit below use the displayed shape, e.g. a 4000x3000 image tagged 6 is
        // treated as 3000x4000.
        if (orientation == 6 || orientation == 8) { // 90 or 270 degree
            int tmp = originalWidth;
            originalWidth = originalHeight;
            originalHeight = tmp;
        }
        int finalWidth, finalHeight;
        // No usable size means nothing can be shown or sent, so the placeholder appears and the
        // select button is hidden.
        if (0 == originalWidth || 0 == originalHeight) {
            imgPreview.setImageResource(R.drawable.icon_40_image_placeholder);
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            // An image that already fits keeps its own size; it is never scaled up.
            if (maxWidth >= originalWidth && maxHeight >= originalHeight) {
                finalWidth = originalWidth;
                finalHeight = originalHeight;
            } else {
                // Cross-multiplying compares aspect ratios without division. On a 1080x1920 screen
                // a 3000x4000 image gives 1920*3000=5760000, not less than 1080*4000=4320000, so
                // the width is capped: 1080 wide and 4000*1080/3000=1440 high.
                if (maxHeight * originalWidth < maxWidth * originalHeight) {
                    finalWidth = (int) (originalWidth * ((float) maxHeight / originalHeight));
                    finalHeight = maxHeight;
                } else {
                    finalHeight = (int) (originalHeight * ((float) maxWidth / originalWidth));
                    finalWidth = maxWidth;
                }
            }
            GlideImageLoader.loadModelSized(com.bumptech.glide.Glide.with(this),
                imgPreview, uri, finalWidth, finalHeight);
        }

        // set button listener
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        rightButton.setOnClickListener(this);

        getOnBackPressedDispatcher().addCallback(new PreviewBackHandler(this));
    }

    /**
     * Outside preview-only mode the media is a cache copy to discard: a photo is deleted via its
     * file provider URI, a video via filePath, and nothing for a video whose filePath was never
     * set. The thumbnail is deleted only when the main delete reports success.
     */
    public final void cancelAndFinish() {
        if (!forPreview) {
            boolean hasDeleted = false;
            if (isPhoto) {
                hasDeleted = FileUtils.deleteCacheFile(FileUtils.parseFileProvider(fileUri));
            } else {
                if (!TextUtils.isEmpty(filePath)) {
                    hasDeleted = FileUtils.deleteCacheFile(filePath);
                }
            }
            if (hasDeleted) {
                FileUtils.deleteCacheFile(FileUtils.parseFileProvider(thumbUri));
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        // Absent extras default to true, as do forPreview and isVideoFromGallery below.
        this.isPhoto = intent.getBooleanExtra(KEY_IS_PHOTO, true);
        final boolean isVideoFromGallery = intent.getBooleanExtra(KEY_IS_VIDEO_FROM_GALLERY, true);
        this.fileUri = intent.getParcelableExtra(KEY_FILE_URI);
        this.thumbUri = intent.getParcelableExtra(KEY_THUMB_URI);
        this.forPreview = intent.getBooleanExtra(KEY_FOR_PREVIEW, true);

        Logger2.debug("PreviewPhotoActivity", "#initBundle, uri " + fileUri + ", thumbUri " + thumbUri);
    }

    /**
     * When no path is given it is derived from fileUri: a content URI of this app's file provider
     * is parsed directly, any other content URI is resolved by a background task, and other
     * schemes use the URI path. An existing file sets filePath and shows its size; otherwise the
     * text is cleared.
     */
    public final void updateFileSize(TextView videoSizeTv, String path) {
        boolean success = true;

        if (TextUtils.isEmpty(path)) {
            if ("content".equals(fileUri.getScheme())) {
                if ("org.garrorio.wowtalkbiz.fileprovider".equals(fileUri.getAuthority())) {
                    path = FileUtils.parseFileProvider(fileUri);
                } else {
                    // the path is resolved in the background
                    ThreadPools.defaultExecutor.execute(new DispatchTask3(this, 12));
                    // Marks the null path as pending rather than failed, so no parse error is
                    // logged below.
                    success = false;
                }
            } else {
                path = fileUri.getPath();
            }
        }

        Logger2.debug("PreviewPhotoActivity", "#setVideoSize, " + fileUri + " => " + path);

        if (path == null) {
            videoSizeTv.setText("");

            if (success) {
                Logger2.error("PreviewPhotoActivity", "#setVideoSize, parse failure, " + fileUri + " => " + path);
            }

            return;
        }

        File file = new File(path);
        if (file.exists()) {
            this.filePath = path;
            // Shows a human-readable size formatted for the current locale.
            videoSizeTv.setText(Formatter.formatFileSize(this, file.length()));
        } else {
            videoSizeTv.setText("");
            Logger2.error("PreviewPhotoActivity", "#setVideoSize, parsed path not exist, " + fileUri + " => " + path);
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.title_back_btn) {
            cancelAndFinish();
        } else if (id == R.id.title_right_1_btn) {
            // The launching intent itself is returned, so every extra the caller passed comes back
            // along with the two path extras.
            final Intent extra = getIntent();
            // The key_photo extra is only logged; it does not affect the returned paths.
            WFile photo = (WPhoto) extra.getParcelableExtra("key_photo");
            if (photo == null) {
                Logger2.debug("PreviewPhotoActivity", "commit, uri " + fileUri + ", thumb-uri " + thumbUri);
            } else {
                Logger2.debug("PreviewPhotoActivity", "commit, extra.wPhoto.path " + photo.localPath
                    + ", extra.wPhoto.thumb " + photo.localThumbnailPath + ", uri " + fileUri + ", thumb-uri " + thumbUri);
            }
            String path;
            // A path verified by updateFileSize wins; otherwise the same provider-or-URI-path rule
            // used there is applied, without the background case.
            if (!TextUtils.isEmpty(filePath)) {
                path = filePath;
            } else {
                if ("content".equals(fileUri.getScheme())
                        && "org.garrorio.wowtalkbiz.fileprovider".equals(fileUri.getAuthority())) {
                    path = FileUtils.parseFileProvider(fileUri);
                } else {
                    path = fileUri.getPath();
                }
            }
            String thumbPath;
            if ("content".equals(thumbUri.getScheme())
                    && "org.garrorio.wowtalkbiz.fileprovider".equals(thumbUri.getAuthority())) {
                thumbPath = FileUtils.parseFileProvider(thumbUri);
            } else {
                thumbPath = thumbUri.getPath();
            }
            extra.putExtra(KEY_FILE_PATH, path);
            extra.putExtra(KEY_THUMB_PATH, thumbPath);
            Logger2.debug("PreviewPhotoActivity", "commit, path " + path + ", thumb-path " + thumbPath);
            setResult(RESULT_OK, extra);
            finish();
        }
    }

}
