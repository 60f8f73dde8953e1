/*
 * Static helpers that post likes and comments on moments and delete them, each as an AsyncTask on
 * ThreadPools.highExecutor. Each task shows a wait dialog and gets the WebServerIF instance in
 * onPreExecute. In doInBackground it calls the server with the params from buildAuthParams,
 * updates ChatDatabase and sends change notifications for the moment tables. In onPostExecute it
 * maps the error number to a toast or a ReviewCallback call. The static id lists hold deletions
 * that are still running, so a repeated tap on the same review is ignored. toggleLike chooses
 * between deleteMomentReview and reviewMoment.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.Review;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.DelayedDeleteRunnable;
import unnamed.DeviceUtils;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.RetrofitUtil;
import unnamed.ThreadPools;

public final class MomentReviewHelper {

    /**
     * Holds review ids with a delete running; deleteMomentReview adds an entry and its
     * onPostExecute removes it, whatever the outcome.
     */
    public static final ArrayList deletingReviewIds = new ArrayList();
    /**
     * Holds local and remote moment ids with a delete running; DeleteMomentTask.onPostExecute
     * removes the local id if it is positive, otherwise the remote id.
     */
    public static final ArrayList deletingMomentIds = new ArrayList();
    public static final ArrayList deletingMomentRemoteIds = new ArrayList();

    /**
     * Defers the moment delete by 100 ms through a Handler bound to the calling thread's Looper,
     * so it must be called on a thread that has one.
     */
    public static void deleteMomentDelayed(Context context, long momentId, long momentRemoteId, ActivityFinishCallback callback) {
        long delay = 100L;
        (new Handler()).postDelayed(new DelayedDeleteRunnable(context, momentId, momentRemoteId, callback), delay);
    }

    public static void deleteMomentReview(final Context context, final Moment moment, final Review review) {
        // A second request for the same review while one is still running is dropped silently.
        if (deletingReviewIds.contains(review.reviewId)) {
            return;
        }
        deletingReviewIds.add(review.reviewId);

        new AsyncTask<Void, Void, Integer>() {
            public MessageBox progressDialog;
            public WebServerIF wowApi;

            @Override
            public final void onPreExecute() {
                progressDialog = new MessageBox(context);
                progressDialog.showWaitDialog();
                wowApi = WebServerIF.getInstance2(context);
            }

            @Override
            public final Integer doInBackground(Void... params) {
                long momentRemoteId = moment.serverId;
                // As in DeleteMomentTask, the server id is looked up from the local id only when
                // it is not already known.
                if (momentRemoteId <= 0 && moment.localId > 0) {
                    momentRemoteId = ChatDatabase.getInstance(context).getMomentUniqueKeyById(moment.localId);
                }
                long momentLocalId = moment.localId;
                LinkedHashMap authParams = wowApi.buildAuthParams();
                // -1 stays the result when there are no auth params, no review id or no server id,
                // because no request is made in that case.
                int result = -1;
                if (authParams != null) {
                    if (review.reviewId != -1L && momentRemoteId > 0) {
                        result = JsonHelper.parseErrNo(RetrofitUtil.execute("delete_moment_review",
                                RetrofitUtil.createBizApi(false).deleteMomentReview(authParams, momentRemoteId, review.reviewId)));
                        // 0 and 14 both count as success; any other number is passed on unchanged,
                        // and 500 also wipes the cached moment data.
                        if (result != 0 && 14 != result) {
                            if (result == 500) {
                                wowApi.database.clearMomentData();
                                ChatDatabase.notifyChange2("moment_review", null);
                            }
                        } else {
                            ChatDatabase accountManager = wowApi.database;
                            if (momentLocalId <= 0) {
                                momentLocalId = accountManager.getMomentIdByUniqueKey(momentRemoteId);
                            }
                            if (momentLocalId > 0) {
                                // Type 0 marks a like, so removing it also clears the moment's
                                // liked flag.
                                if (review.type == 0) {
                                    accountManager.setMomentLiked(momentLocalId, false);
                                }
                                long reviewId = review.reviewId;
                                boolean deleted;
                                // The row is deleted while holding the database object's lock and
                                // only if the database is still open. A closed database or any
                                // exception counts as not deleted, which only skips the change
                                // notification.
                                synchronized (accountManager) {
                                    if (accountManager.isDatabaseClosed()) {
                                        deleted = false;
                                    } else {
                                        try {
                                            deleted = accountManager.database.delete("moment_review", "moment_id=? AND review_id=?",
                                                    new String[]{String.valueOf(momentLocalId), String.valueOf(reviewId)}) > 0;
                                        } catch (Exception e) {
                                            deleted = false;
                                        }
                                    }
                                }
                                if (deleted) {
                                    ChatDatabase.notifyChange2("moment_review", null);
                                }
                            }
                            // Success is reported as 0 even when the local row was missing or its
                            // delete failed, because the server accepted the delete.
                            result = 0;
                        }
                    } else {
                        Logger2.debug("WeldaBexWebServerIF",
                                "#deleteMomentReview, review.id " + review.reviewId + ", timeline.remoteId " + momentRemoteId);
                    }
                }
                return result;
            }

            @Override
            public final void onPostExecute(Integer result) {
                // The guard entry is removed first, so a failed delete can be retried.
                deletingReviewIds.remove(review.reviewId);
                progressDialog.dismissWaitDialog();
                switch (DeviceUtils.handleErrorCode(context, progressDialog, result)) {
                    case 0:
                    case -101:
                        break;
                    case 13: {
                        progressDialog.showToast(R.string.moment_notice_moment_has_deleted);
                        break;
                    }
                    case 500: {
                        progressDialog.showToast(R.string.operation_no_permission);
                        break;
                    }
                    default:
                        progressDialog.showShortToast(context.getString(R.string.operation_failed_with_errno, result));
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor);
    }

    public static synchronized void toggleLike(final Activity activity, final Moment moment) {
        if (moment == null) {
            return;
        }
        AppPreferences pref = AppPreferences.getInstance(activity);
        // When isLocked is set, the like is removed by finding the review whose text equals
        // AppPreferences.getUid(); otherwise a new type-0 review is posted.
        if (moment.isLocked) {
            String myNickname = AppPreferences.getUid();
            Review likeReview = null;
            for (Review review : moment.comments) {
                if (review.text.equals(myNickname)) {
                    likeReview = review;
                    break;
                }
            }
            // If no review matches, nothing is sent and only a debug line is logged.
            if (likeReview != null) {
                deleteMomentReview(activity, moment, likeReview);
            } else {
                Logger2.debug("MomentAsynctask", "delete like review null");
            }
        } else {
            // The new review carries the local id in replyToId and the server id in momentId, so
            // reviewMoment can resolve either one. No callback is passed, so the outcome shows
            // only as toasts.
            final Review review = new Review();
            review.replyToId = moment.localId;
            review.momentId = moment.serverId;
            review.type = 0;
            review.authorId = AppPreferences.getMyNickname();
            review.isVisible = true;
            reviewMoment(activity, review, null);
        }
    }

    public interface ReviewCallback {
        boolean shouldShowError();

        boolean onSucceeded(long reviewId);
    }

    /**
     * Requires at least one positive moment id; otherwise it logs and returns without starting a
     * task or calling the callback.
     */
    public synchronized static void reviewMoment(final Activity activity, final Review review, final ReviewCallback callback) {
        if (review.replyToId <= 0 && review.momentId <= 0) {
            Logger2.warn("MomentAsynctask", "#doReviewMoment failure, review.momentId "
                    + review.replyToId + ", review.momentRemoteId " + review.momentId);
            return;
        }
        new AsyncTask<Void, Void, Integer>() {
            public MessageBox progressDialog;
            public WebServerIF wowApi;

            @Override
            public final void onPreExecute() {
                progressDialog = new MessageBox(activity);
                progressDialog.showWaitDialog();
                wowApi = WebServerIF.getInstance2(activity);
            }

            @Override
            public final Integer doInBackground(Void... params) {
                int result = -1;
                long resultTimelineId = review.momentId;
                if (resultTimelineId <= 0 && review.replyToId > 0) {
                    // get server id for current timeline
                    resultTimelineId = ChatDatabase.getInstance(activity).
                            getMomentUniqueKeyById(review.replyToId);
                }

                Logger2.debug("MomentAsynctask", "#doReviewMoment, review.momentId " + review.replyToId
                        + ", review.momentRemoteId " + review.momentId + ", resultTimelineId " + resultTimelineId);

                LinkedHashMap authParams = wowApi.buildAuthParams();
                if (authParams != null && resultTimelineId > 0) {
                    // replyToName is sent as the text and time as the id of the replied review. A
                    // null text is sent as an empty string, and -1 is sent as 0.
                    String content = review.replyToName;
                    long repliedReviewId = review.time;
                    JsonObject response = RetrofitUtil.execute("review_moment",
                            RetrofitUtil.createBizApi(false).reviewMoment(authParams, resultTimelineId, review.type,
                                    content == null ? "" : content, repliedReviewId != -1L ? repliedReviewId : 0L));
                    result = JsonHelper.parseErrNo(response);
                    // On success the returned review object is parsed back into the same Review
                    // instance, so the callback later reads the reviewId the server assigned.
                    if (result == 0) {
                        JsonObject reviewJson = JsonUtils.getJsonObject(
                                JsonHelper.getBodyObject(response, "review_moment"), "review");
                        if (reviewJson != null) {
                            JsonHelper.parseReview(reviewJson, review);
                            if (review.reviewId != -1L) {
                                ChatDatabase accountManager = wowApi.database;
                                review.replyToId = accountManager.getMomentIdByUniqueKey(review.replyToId);
                                accountManager.saveReview(review);
                                if (review.type == 0) {
                                    accountManager.setMomentLiked(review.replyToId, true);
                                }
                                ChatDatabase.notifyChange2("moment_review", null);
                            }
                        } else {
                            Logger2.error("WeldaBexWebServerIF",
                                    "#reviewMoment, the server data is error: " + response.toString());
                            // A success reply without a review body becomes -405, so the caller
                            // sees a failure instead of success.
                            result = -405;
                        }
                    }
                }
                return result;
            }

            @Override
            public final void onPostExecute(Integer result) {
                progressDialog.dismissWaitDialog();
                switch (DeviceUtils.handleErrorCode(activity, progressDialog, result)) {
                    case 0: {
                        if (callback != null) {
                            callback.onSucceeded(review.reviewId);
                        }
                        break;
                    }
                    case 500: {
                        progressDialog.showToast(R.string.operation_no_permission);
                        break;
                    }
                    case -101:
                        break;
                    case 13:
                    // 13 and 3044 both show the moment-deleted toast. As in the default case, a
                    // callback whose shouldShowError returns false suppresses it.
                    case 3044: {
                        boolean shouldShow = true;
                        if (callback != null) {
                            shouldShow = callback.shouldShowError();
                        }
                        if (shouldShow) {
                            progressDialog.showToast(R.string.moment_notice_moment_has_deleted);
                        }
                        break;
                    }
                    default: {
                        boolean shouldShow = true;
                        if (callback != null) {
                            shouldShow = callback.shouldShowError();
                        }
                        if (shouldShow) {
                            progressDialog.showToast(R.string.moments_uploading_failed);
                        }
                        break;
                    }
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor);
    }
}
