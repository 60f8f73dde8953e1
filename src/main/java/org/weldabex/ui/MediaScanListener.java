/*
 * Scans each regular file directly inside one directory with the media scanner and closes the
 * connection once every queued file has reported back. The connected callback lists the directory
 * named in the shared ScanState, sets pendingCount to the number of regular files and queues each
 * one for scanning. Each completed-scan callback records its path in scannedPaths and disconnects
 * when that list reaches pendingCount. Both callbacks read and write the same ScanState, and
 * scannedPaths is only created in the connected callback.
 */
package org.weldabex.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import unnamed.Logger2;

public final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final MediaInputHelper.ScanState scanState;

    public MediaScanListener(MediaInputHelper.ScanState scanState) {
        this.scanState = scanState;
    }

    @Override
    public final void onMediaScannerConnected() {
        MediaInputHelper.ScanState state = this.scanState;
        try {
            Logger2.debug("MediaInputHelper", "media scaaner connected for " + state.path);
            File root = new File(state.path);
            // listFiles returns null when the path is missing or is not a readable directory, and
            // that case is handled the same way as an empty directory.
            File[] files = root.listFiles();
            if (files != null && files.length > 0) {
                // pendingCount starts at the full entry count and drops by one for each entry that
                // is not a regular file. For example, 5 entries of which 2 are subdirectories
                // leave 3 files pending.
                state.pendingCount = files.length;
                state.scannedPaths = new ArrayList<String>(files.length);
                for (File f : files) {
                    if (!f.isFile())
                        state.pendingCount--;
                    else {
                        Logger2.debug("MediaInputHelper", "scanning:" + f.getAbsolutePath());
                        state.connection.scanFile(f.getAbsolutePath(), null);
                    }
                }
                // no regular file was queued, so no scan callback will close the connection
                if (state.pendingCount <= 0) {
                    state.connection.disconnect();
                }
            } else {
                Logger2.debug("MediaInputHelper", "no file to scan");
                // With nothing queued, no completed-scan callback will arrive, so the connection
                // is closed here.
                state.connection.disconnect();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        MediaInputHelper.ScanState state = this.scanState;
        try {
            Logger2.debug("MediaInputHelper", "scanned: " + path + "," + uri);
            // Paths are stored once each, so a repeated callback for the same file does not count
            // twice toward completion.
            if (!state.scannedPaths.contains(path)) {
                state.scannedPaths.add(path);
            }
            Logger2.debug("MediaInputHelper", "progress "+state.scannedPaths.size()+"/" + state.pendingCount);
            // For example, with 3 pending, the third distinct path gives 3/3 and the connection
            // closes. The isConnected check keeps a later callback from disconnecting a second
            // time.
            if (state.scannedPaths.size() >= state.pendingCount) {
                if (state.connection.isConnected()) {
                    Logger2.debug("MediaInputHelper", "disconnect scanner");
                    state.connection.disconnect();
                }
            }
        } catch (Exception e) { }
    }
}
