/*
 * Moves videos from a Video folder under the public DCIM directory into the public Movies
 * directory on devices whose Build.PRODUCT contains "meizu", then has the media scanner rescan
 * Movies. Moved videos whose names are already used in Movies get a generated prefix from
 * MediaInputHelper.createFileName. The rescan is handed to a MediaScanListener through a new
 * ScanState that holds the Movies path and the connection. Nothing happens on other products, when
 * either public directory is unavailable or when the Video folder is missing or empty, and any
 * exception ends the run silently.
 */
package org.weldabex.ui;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import unnamed.Logger2;

public final class VideoPathFixer implements Runnable {
    public final MediaInputHelper helper;
    public final Activity activity;

    public VideoPathFixer(MediaInputHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            File dcim = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File movie = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            String product = Build.PRODUCT;
            if (dcim != null && movie != null && !TextUtils.isEmpty(product)){
                if (product.contains("meizu")) {
                    Logger2.debug("MediaInputHelper", "#fixVideoPath, to fix meizu video");
                    final String videoDirPath = dcim.getAbsolutePath()+"/Video";
                    File videoDir = new File(videoDirPath);
                    if(videoDir.exists()) {
                        final File[] videos = videoDir.listFiles();
                        if (videos != null && videos.length > 0) {
                            Logger2.debug("MediaInputHelper", "#fixVideoPath, video file count: " + videos.length);
                            final File[] existVideos = movie.listFiles();
                            // The names are collected once before any move. If Movies cannot be
                            // listed the list stays empty and no video gets a prefix.
                            ArrayList<String> existVideosName = new ArrayList<String>();
                            if (existVideos != null && existVideos.length > 0) {
                                for (File f : existVideos) {
                                    existVideosName.add(f.getName());
                                }
                            }
                            for (int i = 0; i < videos.length; i++) {
                                // names that already exist in the movies folder get a generated prefix
                                String newName = videos[i].getName();
                                // A video with an empty name is given a generated name in place of
                                // its own.
                                if (TextUtils.isEmpty(newName)) {
                                    newName = MediaInputHelper.createFileName();
                                } else {
                                    try {
                                        if (existVideosName.contains(newName)) {
                                            // For example, clip.mp4 already present in Movies
                                            // makes the moved file's name the generated name
                                            // followed by "_clip.mp4".
                                            newName = MediaInputHelper.createFileName() + "_" + newName;
                                        }
                                    } catch (Exception e) {
                                        newName = MediaInputHelper.createFileName();
                                    }
                                }
                                String fileName = movie
                                        .getAbsolutePath()
                                        + "/" + newName;
                                Logger2.debug("MediaInputHelper", "#fixVideoPath, rename to:" + fileName);
                                // renameTo reports failure by returning false rather than by
                                // throwing, so a video that cannot be moved is left in place and
                                // the loop goes on to the next one.
                                videos[i].renameTo(new File(fileName));
                            }

                            // The scan state is created only after every move has been attempted,
                            // so the scan lists Movies with the moved files already in it.
                            MediaInputHelper.ScanState scanState = new MediaInputHelper.ScanState();
                            scanState.path = movie.getAbsolutePath();
                            // The scanner connection needs a Context, so without an activity the
                            // videos are moved but not rescanned.
                            if (activity!=null && !TextUtils.isEmpty(scanState.path)) {
                                MediaScanListener listener = new MediaScanListener(scanState);
                                MediaScannerConnection connection = new MediaScannerConnection(activity, listener);
                                // The connection is stored before connect() is called, because the
                                // listener's callbacks use scanState.connection to queue scans and
                                // to disconnect.
                                scanState.connection = connection;
                                connection.connect();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { }
    }
}
