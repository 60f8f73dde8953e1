package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import org.weldabex.api.FileTransferListener;
import org.garrorio.wowtalkbiz.ui.CropPhotoActivity;
import org.garrorio.wowtalkbiz.wow.timeline.ImageDownloadTask;

/**
 * One adapter serving two callback interfaces. Each method casts target to the type it needs, so
 * a call only works when target was built for that use.
 */
public final class CallbackAdapter implements FileTransferListener, BitmapCropCallback {
    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onData(int i, byte[] data) {
        // The timeline image task is notified with null, its download marked failed.
        ImageDownloadTask timelineLoader = (ImageDownloadTask) this.target;
        timelineLoader.downloaded = false;
        timelineLoader.finish(null);
    }

    @Override
    public void onProgress(int i, int i2, double d) {
    }

    @Override
    public void onCropFailure(Throwable th) {
        CropPhotoActivity cropActivity = (CropPhotoActivity) this.target;
        cropActivity.setResultError(th);
        cropActivity.finish();
    }

    @Override
    public void onChunk(int id, byte[] data, double d) {
        // The timeline image task is marked done and notified with null.
        ImageDownloadTask timelineLoader = (ImageDownloadTask) this.target;
        timelineLoader.downloaded = true;
        timelineLoader.finish(null);
    }

    @Override
    public void onBitmapCropped(Uri uri, int imageWidth, int imageHeight) {
        CropPhotoActivity cropActivity = (CropPhotoActivity) this.target;
        float targetAspectRatio = cropActivity.cropImageView.getTargetAspectRatio();
        // The extras carry the output URI, aspect ratio and size.
        cropActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", uri).putExtra("com.yalantis.ucrop.CropAspectRatio", targetAspectRatio).putExtra("com.yalantis.ucrop.ImageWidth", imageWidth).putExtra("com.yalantis.ucrop.ImageHeight", imageHeight));
        cropActivity.finish();
    }
}
