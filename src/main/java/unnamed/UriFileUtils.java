/*
 * Copies the data behind a Uri into a new randomly named folder in the app cache and returns the
 * copy's path, or null on I/O or permission failure. The file name comes from the provider's
 * display name, stripped to its last path part. The extension comes from the MIME type for content
 * URIs or from the path otherwise. getFileExtension returns ".ext" or null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class UriFileUtils {
    public static String getFileExtension(Context context, Uri uri) {
        String extensionFromMimeType;
        try {
            // A Uri with no scheme throws here, and the catch turns that into null.
            if(uri.getScheme().equals("content")) {
                // The resolver's MIME type maps to an extension, so "image/png" gives "png" and
                // then ".png".
                extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            }
            else {
                Uri fileUri = Uri.fromFile(new File(uri.getPath()));
                extensionFromMimeType = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
            }

            // Both a null and an empty extension give null, so callers never get a bare ".".
            return extensionFromMimeType == null ? null : extensionFromMimeType.isEmpty() ? null : "." + extensionFromMimeType;
        }
        catch(Exception e) {
            return null;
        }
    }

    private static String baseName(String name) {
        if(name == null) {
            return null;
        }

        // Only the last path part is kept, so "../x.jpg" becomes "x.jpg" and the copy stays inside
        // the new folder. Empty, "." and ".." are rejected.
        String base = new File(name).getName();
        if(base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }

        return base;
    }

    // This method attempts to copy a file from Uri to app cache and returns the path to the saved file.
    public static String copyUriToCache(Context context, Uri uri) {
        try(InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // A fresh UUID folder per call means two copies with the same display name do not
            // overwrite each other.
            String dirName = UUID.randomUUID().toString();
            File dir = new File(context.getCacheDir(), dirName);
            dir.mkdir();
            dir.deleteOnExit();
            String fileName = null;
            try(Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null)) {
                // fileName stays null when the cursor is null, has no rows or has no columns.
                if(cursor != null && cursor.moveToFirst() && cursor.getColumnCount() >= 1) {
                    fileName = UriFileUtils.baseName(cursor.getString(0));
                }
            }

            String fileExtension = UriFileUtils.getFileExtension(context, uri);
            if(fileName == null) {
                Log.w("FileUtils", "Cannot get file name for " + uri);
                // With no display name, the name becomes "image_picker" plus the resolved
                // extension, or ".jpg" when none resolves. A PNG gives "image_picker.png".
                String extension = fileExtension != null ? fileExtension : ".jpg";
                fileName = "image_picker" + extension;
            }
            else if(fileExtension != null) {
                StringBuilder builder = new StringBuilder();
                // Only the last extension is swapped. "photo.jpeg" with ".jpg" becomes
                // "photo.jpg", and "archive.tar.gz" with ".gz" stays "archive.tar.gz". A
                // leading-dot name such as ".hidden" keeps only the new extension.
                int dotIndex = fileName.lastIndexOf('.');
                if(dotIndex >= 0) {
                    fileName = fileName.substring(0, dotIndex);
                }

                builder.append(fileName);
                builder.append(fileExtension);
                fileName = builder.toString();
            }

            File file = new File(dir, fileName);
            try(OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                while(true) {
                    // Data is copied in 4096-byte chunks until read returns -1 at end of stream.
                    int read = inputStream.read(buffer);
                    if(read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
                // The path is returned inside the try blocks, so both streams close after the full
                // copy.
                return file.getPath();
            }
        }
        catch(IOException | SecurityException e) {
            // Only IOException and SecurityException become null. Other runtime exceptions still
            // propagate.
            return null;
        }
    }
}
