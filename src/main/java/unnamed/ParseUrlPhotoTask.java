/*
 * Coroutine body that downloads the image at a URL into an album cache file, re-encodes it as a
 * JPEG within the maximum photo limits and then writes a thumbnail within the thumbnail limits. It
 * returns a WPhoto carrying the output paths, dimensions and main file size. It returns null if
 * the download, the main encode or the thumbnail step fails. invoke builds a fresh copy through
 * create, so each call runs the body on its own instance with its own continuation.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import org.weldabex.api.WPhoto;
import org.weldabex.ui.MediaInputHelper;

public final class ParseUrlPhotoTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source address; create copies it into each new instance it makes.
     */
    public final String urlString;

    public ParseUrlPhotoTask(String str, Continuation<Object> continuation) {
        super(2, continuation);
        this.urlString = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is ignored; only the continuation is passed on.
        return ((ParseUrlPhotoTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ParseUrlPhotoTask(this.urlString, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows a failure delivered to this resumption before any work starts.
            ResultKt.throwOnFailure(obj);
            URL url = new URL(this.urlString);
            String str = null;
            InputStream bufferedInputStream = null;
            FileOutputStream fileOutputStream = null;

            try {
                // An IOException leaves str null, so the method returns null.
                url.openConnection().connect();
                bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                // The file name comes from the current time, to the second.
                String format = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
                FileUtils.CacheType cacheType = FileUtils.CacheType.ALBUM;
                str = FileUtils.buildFilePath(cacheType, false, format, ".jpg");
                fileOutputStream = new FileOutputStream(str);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                str = null;
            } finally {
                // Closes any stream left open when an exception interrupts the copy.
                FileUtils.closeQuietly(fileOutputStream);
                FileUtils.closeQuietly(bufferedInputStream);
            }
            Ref.ObjectRef<WPhoto> holder = new Ref.ObjectRef<>();
            if (str != null) {
                MediaInputHelper mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.ALBUM, null);

                PhotoLimit maxLimit = PhotoLimit.MAX_PHOTO_LIMIT;
                PhotoLimit thumbLimit = PhotoLimit.THUMB_LIMIT;

                Logger2.info("MediaInputHelper", "#parseImage, srcFilePath " + str);

                FileUtils.CacheType cacheType = mediaInputHelper.cacheType;

                // Stays true unless the last step below clears it, so any path that does not reach
                // that step yields null.
                boolean failed = true;
                File outFile = FileUtils.createUniqueFile(cacheType, false, 1, ".jpg");
                String outFileName = outFile.getAbsolutePath();

                WPhoto createAt = new WPhoto();
                createAt.localPath = outFileName;

                boolean parseFailed;
                try {
                    if (new File(str).exists()) {
                        // Decodes the download scaled to the maximum photo size, then compresses
                        // it to outFileName at that limit's quality.
                        Bitmap decodeSampledFile = BitmapUtils.decodeSampledFile(str, maxLimit.getLimitWidth(), maxLimit.getLimitHeight(), false);
                        if (decodeSampledFile != null) {
                            createAt.cropWidth = decodeSampledFile.getWidth();
                            createAt.cropHeight = decodeSampledFile.getHeight();

                            FileOutputStream mainOutputStream = new FileOutputStream(outFileName);
                            decodeSampledFile.compress(Bitmap.CompressFormat.JPEG, maxLimit.getQuality(), mainOutputStream);
                            mainOutputStream.close();
                            BitmapUtils.recycleBitmap(decodeSampledFile);

                            // description holds the re-encoded file's size in bytes, as a string.
                            createAt.description = String.valueOf(outFile.length());
                            parseFailed = false;
                        } else {
                            Logger2.error("MediaInputHelper", "#parseImage, make bitmap failed");
                            parseFailed = true;
                        }
                    } else {
                        parseFailed = true;
                    }
                } catch (Exception unused) {
                    parseFailed = true;
                }

                // The thumbnail step runs only after a successful main encode and only with
                // positive thumbnail limits; otherwise the main result alone decides.
                if (!parseFailed && thumbLimit != null && thumbLimit.getLimitWidth() > 0 && thumbLimit.getLimitHeight() > 0) {
                    try {
                        // The thumbnail is decoded from the re-encoded main file, not from the raw
                        // download.
                        Bitmap decodeSampledFile2 = BitmapUtils.decodeSampledFile(outFileName, thumbLimit.getLimitWidth(), thumbLimit.getLimitHeight(), true);
                        if (decodeSampledFile2 == null) {
                            Logger2.error("MediaInputHelper", "#parseImage, make thumbnail failed");
                        } else {
                            // cropX and cropY store the thumbnail's width and height.
                            createAt.cropX = decodeSampledFile2.getWidth();
                            createAt.cropY = decodeSampledFile2.getHeight();

                            File createUniqueFile = FileUtils.createUniqueFile(mediaInputHelper.cacheType, true, 0, ".jpg");
                            if (createUniqueFile != null) {
                                FileOutputStream fileOutputStream2 = new FileOutputStream(createUniqueFile);
                                if (decodeSampledFile2.compress(Bitmap.CompressFormat.JPEG, thumbLimit.getQuality(), fileOutputStream2)) {
                                    String absolutePath2 = createUniqueFile.getAbsolutePath();
                                    createAt.localThumbnailPath = absolutePath2;
                                } else {
                                    parseFailed = true;
                                }
                                fileOutputStream2.close();
                            } else {
                                parseFailed = true;
                            }
                            BitmapUtils.recycleBitmap(decodeSampledFile2);
                            // Only here can a thumbnail attempt clear failed. A null thumbnail
                            // decode or a swallowed exception leaves it true, so the method
                            // returns null even though the main file was written.
                            failed = parseFailed;
                        }
                    } catch (Exception unused2) {
                    }
                } else {
                    failed = parseFailed;
                }

                // The photo is returned only when nothing failed.
                holder.element = !failed ? createAt : null;
            }

            return holder.element;
        } catch (Throwable throwable) {
            // Any throwable leaves the body as it is, without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
