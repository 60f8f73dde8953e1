/*
 * Deletes one album photo on the server in the background and then brings the viewing activity
 * into line with the outcome. onPreExecute shows a progress dialog. doInBackground calls the
 * remove_photo API and returns a pair made of the error number and the result flag. onPostExecute
 * dismisses the dialog on the main thread and branches on that pair. On success it removes the
 * photo from the activity's list and pager, deletes the local copies and posts two EventBus
 * events; other outcomes show an alert or a message.
 */
package org.weldabex.ui;

import android.os.AsyncTask;
import android.util.Pair;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.AlbumLog;
import unnamed.AlbumLogEvent;
import unnamed.AlbumPhotoEvent;
import unnamed.DateTimeUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import com.bumptech.glide.RequestManager;
import unnamed.JsonUtils;
import unnamed.RetrofitUtil;

/**
 * The pair's first value is the error number, or -1 when no request was sent. The second value is
 * the server's result flag, or 0.
 */
public final class PhotoDeleteTask extends AsyncTask<Void, Void, Pair<Integer, Integer>> {
    public final ImageViewActivity activity;
    public final WFile file;

    public PhotoDeleteTask(ImageViewActivity activity, WFile WFile) {
        this.activity = activity;
        this.file = WFile;
    }

    @Override
    public final Pair<Integer, Integer> doInBackground(Void... params) {
        WebServerIF wowServerApi = WebServerIF.getInstance2(this.activity);
        long fileId = file.fileSize;
        LinkedHashMap<String, String> buildAuthParams = wowServerApi.buildAuthParams();
        // Without auth parameters no request is made. The -1 does not match any specific error
        // number, so onPostExecute shows the generic network-error alert.
        if (buildAuthParams == null) {
            return new Pair<>(-1, 0);
        } else {
            JsonObject response = RetrofitUtil.execute("remove_photo",
                    RetrofitUtil.createBizApi(false).removePhoto(buildAuthParams, fileId));

            int errno = JsonHelper.parseErrNo(response);
            if (errno == 0) {
                // result defaults to 0 when it is absent from the remove_photo body, so only an
                // explicit 1 counts as a deletion.
                int ret = JsonUtils.getInt(0, JsonHelper.getBodyObject(response, "remove_photo"), "result");
                return new Pair<>(errno, ret);
            } else {
                // On a nonzero error number the flag is fixed at 0, and onPostExecute chooses its
                // branch from the error number alone.
                return new Pair<>(errno, 0);
            }
        }
    }

    @Override
    public final void onPostExecute(Pair<Integer, Integer> result) {
        super.onPostExecute(result);
        ImageViewActivity activity = this.activity;
        activity.dialogHelper.dismissProgress();
        if (result != null) {
            // Success needs both an error number of 0 and a result of 1. An error number of 0 with
            // any other result falls through to the generic network-error alert.
            if (result.first == 0 && result.second == 1) {
                // remove file
                activity.photos.remove(file);

                // remove UI
                int fileIndex = activity.allPhotos.indexOf(file);
                // The pager view is looked up by the photo's position in allPhotos, not in photos,
                // which no longer holds it.
                ImageView imageView = activity.pagerAdapter.views.get(fileIndex);
                if (imageView != null) {
                    activity.viewPager.removeView(imageView);
                    activity.pagerAdapter.views.remove(fileIndex);
                    // The detached view is queued for reuse, and its Glide request is cleared so
                    // that a load still in flight does not draw into the reused view.
                    activity.pagerAdapter.recycledViews.addLast(imageView);
                    Glide.with(activity).clear(imageView);
                }
                activity.pagerAdapter.refresh();
                // For example, currentIndex 2 with 4 photos left fills the count string with 3 and
                // 4.
                activity.countText.setText(activity.getString(R.string.photos_preview_count, activity.currentIndex + 1, activity.photos.size()));

                FileUtils.deleteFile2(file.localPath);
                FileUtils.deleteFile2(file.localThumbnailPath);
                // notify UI for deletion
                AlbumPhotoEvent delEvent = new AlbumPhotoEvent();
                delEvent.type = (2);
                delEvent.photo = (file);
                // nextPhoto is the first remaining photo, or null once the list is empty.
                delEvent.nextPhoto = (activity.photos.isEmpty() ? null : activity.photos.get(0));
                delEvent.time = (file.createdTime);
                delEvent.succeeded = (true);
                EventBus.getDefault().post(delEvent);

                // update album log
                ArrayList<AlbumLog> photoList = new ArrayList<>();
                AlbumLog albumLog = new AlbumLog();
                // The log entry is built for the current user, with that user's buddy record from
                // the local database and the server time converted from milliseconds to seconds.
                albumLog.uid = (AppPreferences.getInstance(activity).getUid());
                albumLog.buddy = (ChatDatabase.getInstance(activity).getBuddy(albumLog.uid));
                albumLog.type = (3);
                albumLog.timestamp = (DateTimeUtils.getServerTimeMillis(activity) / 1000L);
                photoList.add(albumLog);
                AlbumLogEvent albumLogEvent = new AlbumLogEvent();
                albumLogEvent.type = (4);
                albumLogEvent.time = (file.createdTime);
                albumLogEvent.logs = (photoList);
                EventBus.getDefault().post(albumLogEvent);

                // close the activity if no photos left
                if (activity.photos.size() == 0) {
                    activity.finish();
                }
            } else if (result.first == 4403) {
                activity.dialogHelper.showAlert(null, activity.getString(R.string.album_photo_delete_note));
                FileUtils.deleteFile2(file.localPath);
                FileUtils.deleteFile2(file.localThumbnailPath);
                AlbumPhotoEvent delEvent = new AlbumPhotoEvent();
                delEvent.type = (2);
                delEvent.photo = (file);
                delEvent.time = (file.createdTime);
                delEvent.succeeded = (false);
                EventBus.getDefault().post(delEvent);
            } else if (result.first == 500) {
                activity.dialogHelper.showMessage(R.string.operation_no_permission);
            } else {
                activity.dialogHelper.showAlert(null, activity.getString(R.string.task_management_network_error));
            }
        } else {
            // A null result gets the same network-error alert as an unknown error number.
            activity.dialogHelper.showAlert(null, activity.getString(R.string.task_management_network_error));
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The progress dialog shown here is dismissed first thing in onPostExecute, whatever the
        // outcome.
        activity.dialogHelper.showProgress(false);
    }
}
