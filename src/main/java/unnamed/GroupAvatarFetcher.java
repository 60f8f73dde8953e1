/*
 * Glide data fetcher that supplies a group chat room's avatar as an InputStream. It opens the
 * local avatar file when one exists, and otherwise starts a remote download into that path.
 * Concurrent requests for the same path are merged through the static pendingCallbacks map, so
 * only the first starts a download and the others add their callbacks to its set. The room field
 * must be set before loadData runs.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.S3FileUtils;

public final class GroupAvatarFetcher implements DataFetcher<InputStream> {
  // Callbacks waiting on an avatar download already in progress, keyed by local avatar path.
  public static final HashMap pendingCallbacks = new HashMap();
  /**
   * Must be assigned before loadData, which dereferences it immediately.
   */
  public GroupChatRoom room;
  /**
   * Opened only on a local hit and left open for Glide until cleanup closes it.
   */
  private InputStream stream;

  /**
   * Closes the local file stream, if one was opened; a download already started runs to completion.
   */
  @Override
  public final void cleanup() {
    FileUtils.closeQuietly(this.stream);
    this.stream = null;
  }

  @Override
  public final void cancel() {
  }

  @Override
  public final DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  @Override
  public final Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
    Logger2.debug("WW", "#loadData, group " + this.room);
    String localPath = this.room.getAvatarPath();
    // A local hit returns at once without touching pendingCallbacks.
    if (DispatchAdapter.fileExists(localPath)) {
      try {
        this.stream = new FileInputStream(localPath);
        callback.onDataReady(this.stream);
        return;
      } catch (FileNotFoundException e) {
        callback.onLoadFailed(e);
        return;
      }
    }
    GroupChatRoom groupRoom = this.room;
    String avatarPath = groupRoom.getAvatarPath();
    HashSet hashSet;
    // The check and the insert happen under one lock, so two threads cannot both start a download
    // for the same path.
    synchronized (pendingCallbacks) {
      if (pendingCallbacks.containsKey(avatarPath)) {
        Set set = (Set) pendingCallbacks.get(avatarPath);
        // A null callback is not added, but the request still joins the in-progress download and
        // returns.
        if (set != null && callback != null) {
          set.add(callback);
        }
        return;
      }
      hashSet = new HashSet();
      if (callback != null) {
        hashSet.add(callback);
      }
      // The path is registered before the download starts, so requests arriving meanwhile join
      // this set.
      pendingCallbacks.put(avatarPath, hashSet);
    }
    Logger2.debug("WW", "#getAvatarFromRemote, gid " + groupRoom.groupID);
    // The download callback holds the same set instance stored in the map, so callbacks added by
    // later requests land in the set it holds.
    AvatarDownloadCallback avatarDownloadCallback = new AvatarDownloadCallback(avatarPath, hashSet);
    // Downloads either the secondary or the primary avatar file id; both write to avatarPath under
    // "multimedia/" through the same callback.
    if (groupRoom.usesSecondaryAvatar()) {
      Context context = S3FileUtils.appContext;
      S3FileUtils.downloadFile(groupRoom.getSecondaryAvatarFileId(), "multimedia/", avatarDownloadCallback, 0, avatarPath, null);
    } else {
      Context context2 = S3FileUtils.appContext;
      S3FileUtils.downloadFile(groupRoom.getAvatarFileId(), "multimedia/", avatarDownloadCallback, 0, avatarPath, null);
    }
  }
}
