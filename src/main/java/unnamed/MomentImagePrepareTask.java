/*
 * Runs off the main thread to turn each media location in the first list argument into a
 * compressed cache file, and reports each success as a WPhoto through a progress update. Each
 * location is decoded within the default photo size limit and written out in a chosen format. Its
 * bitmap is recycled whether or not the write succeeds. Broken or unwritable images are logged and
 * skipped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.weldabex.api.WPhoto;
import org.weldabex.ui.MediaInputHelper;

public class MomentImagePrepareTask extends AsyncTask<ArrayList<String>, WPhoto, Void> {

    /**
     * When true, images without an alpha channel are re-encoded as JPEG; images with alpha keep
     * the format implied by their original extension so transparency is not lost.
     */
    public boolean forceJpeg;

    @Override public final Void doInBackground(ArrayList<String>[] param) {
        for (String mediaLoc : param[0]) {
            Logger2.info("MomentImageUploadTask", "#doInBackground, " + mediaLoc);

            WPhoto p = new WPhoto();
            PhotoLimit limit = PhotoLimit.DEFAULT_PHOTO_LIMIT;
            Bitmap b = BitmapUtils.decodeFileOrUri(AppContext.getContext(), false, null, Uri.parse(mediaLoc), limit.getLimitWidth(), limit.getLimitHeight(), false);
            if (b == null) {
                Logger2.warn("MomentImageUploadTask", "#doInBackground, image is broken :" + mediaLoc);
                continue;
            }

            Bitmap.CompressFormat fmt;
            String ext;
            boolean hasAlpha = b.hasAlpha();
            Logger2.info("MomentImageUploadTask", "#doInBackground, image " + ((hasAlpha) ? "has" : "doesn't have") + " alpha channel");
            if (forceJpeg && !hasAlpha) {
                fmt = Bitmap.CompressFormat.JPEG;
                ext = ".jpg";
            } else {
                String newMediaName = FileUtils.getMediaName(AppContext.getContext(), Uri.parse(mediaLoc));
                ext = FileUtils.getExtension(newMediaName);
                fmt = MediaInputHelper.getCompressFormat(ext);
            }
            File outFile = FileUtils.createUniqueFile(FileUtils.CacheType.TIMELINE, false, 1, ext);
            OutputStream os = null;
            try {
                os = new FileOutputStream(outFile);
                // Quality 90 matters only for lossy formats; the stream is closed and nulled here
                // so the quiet close in the finally block does nothing on success.
                b.compress(fmt, 90, os);
                os.close();
                os = null;

                p.localPath = outFile.getAbsolutePath();
                // The caption holds the source location, linking the published photo to the input
                // it came from.
                p.caption = mediaLoc;
                p.selected = true;
                Logger2.debug("MomentImageUploadTask", "#doInBackground, compress image " + mediaLoc + " => " + p.localPath);
                publishProgress(p);
            } catch (Exception e) {
                Logger2.warn("MomentImageUploadTask", "#doInBackground, failed to write image :" + mediaLoc + ", " + e);
                if (outFile != null) {
                    outFile.delete();
                }
            } finally {
                FileUtils.closeQuietly(os);
                BitmapUtils.recycleBitmap(b);
            }
        }
        return null;
    }

}
