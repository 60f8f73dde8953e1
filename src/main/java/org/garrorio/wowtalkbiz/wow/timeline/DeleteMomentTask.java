/*
 * Deletes a moment on the server and then in the local database, running the request off the UI
 * thread and reporting the outcome on it. onPreExecute must run first, because it creates the wait
 * dialog and the WebServerIF object that doInBackground reads. doInBackground takes the local and
 * remote ids as its two parameters, fills in a missing remote id from the database, and returns
 * the error number together with the ids it was given. onPostExecute removes the id from
 * MomentReviewHelper's in-progress lists, maps the error through DeviceUtils.handleErrorCode, and
 * then either calls the callback or shows a toast.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;
import android.os.AsyncTask;

import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.DeviceUtils;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.RetrofitUtil;
import unnamed.ToastUtils;
import kotlin.Triple;

public final class DeleteMomentTask extends AsyncTask<Long, Void, Triple> {
    public WebServerIF wowApi;
    public MessageBox progressDialog;
    public final Context context;
    public final MomentReviewHelper.ReviewCallback callback;

    @Override
    public final Triple<Integer, Long, Long> doInBackground(Long... params) {
        int result = 0;
        Long localIdParam = params[0];
        // The parameter order is fixed: params[0] is the local row id and params[1] the server id,
        // and either may be zero or negative when unknown.
        long momentLocalId = localIdParam;
        int status = 1;
        Long remoteIdParam = params[1];
        long momentRemoteId = remoteIdParam;

        LinkedHashMap mixAuthParams = wowApi.buildAuthParams();
        ChatDatabase accountManager = wowApi.database;
        long requestRemoteId;
        // The server key is looked up only when no server id was passed, so a remote id supplied
        // by the caller always wins.
        if (momentRemoteId <= 0 && momentLocalId > 0) {
            requestRemoteId = accountManager.getMomentUniqueKeyById(momentLocalId);
        } else {
            requestRemoteId = momentRemoteId;
        }
        request:
        {
            // When no server id can be found, no request is made and result stays 0, so the switch
            // below still deletes the local row, as for a moment that exists only locally.
            if (requestRemoteId > 0) {
                // without auth params nothing is deleted and status 1 is returned
                if (mixAuthParams == null) {
                    break request;
                }
                result = JsonHelper.parseErrNo(RetrofitUtil.execute("delete_moment",
                        RetrofitUtil.createBizApi(false).deleteMoment(mixAuthParams, requestRemoteId)));
            }

            switch (result) {
                case 0:
                // Error 13 is handled like success, so the moment is still removed locally.
                case 13: {
                    if (momentLocalId <= 0 && momentRemoteId > 0) {
                        momentLocalId = accountManager.getMomentIdByUniqueKey(momentRemoteId);
                    }
                    // With no local row id, the local step counts as done and the change
                    // notifications are still sent.
                    boolean success = momentLocalId > 0 ? accountManager.deleteMoment(momentLocalId) : true;
                    if (success) {
                        ChatDatabase.notifyChange2("moment", null);
                        ChatDatabase.notifyChange2("moment_media", null);
                        ChatDatabase.notifyChange2("moment_review", null);
                    }
                    break;
                }
                case 500: {
                    // On 500, all cached moment data is wiped rather than only this moment.
                    boolean cleared = accountManager.clearMomentData();
                    if (cleared) {
                        ChatDatabase.notifyChange2("moment", null);
                        ChatDatabase.notifyChange2("moment_media", null);
                        ChatDatabase.notifyChange2("moment_review", null);
                    }
                }
            }
            status = result;
        }

        // It returns the original parameters, not the resolved ids, so onPostExecute removes the
        // same id that was passed in.
        return new Triple<>(status, localIdParam, remoteIdParam);
    }

    @Override
    public final void onPostExecute(Triple triple) {
        Integer result = (Integer) triple.getFirst();
        long momentLocalId = (Long)triple.getSecond();
        long momentRemoteId = (Long)triple.getThird();
        // A positive local id selects deletingMomentIds; otherwise the remote id is removed from
        // deletingMomentRemoteIds.
        if (momentLocalId > 0) {
            MomentReviewHelper.deletingMomentIds.remove(momentLocalId);
        } else {
            MomentReviewHelper.deletingMomentRemoteIds.remove(momentRemoteId);
        }
        progressDialog.dismissWaitDialog();
        switch (DeviceUtils.handleErrorCode(context, progressDialog, result)) {
            case 0:
            case 13: {
                if (callback != null) {
                    // The callback receives the local id when it is positive, otherwise the remote
                    // id.
                    if (momentLocalId > 0) {
                        callback.onSucceeded(momentLocalId);
                    } else {
                        callback.onSucceeded(momentRemoteId);
                    }
                }
                break;
            }
            case 500: {
                ToastUtils.showToast(context, R.string.operation_no_permission);
                break;
            }
            default: {
                Logger2.warn("MomentAsynctask", "#doDeleteMoment, errno " + result);
                ToastUtils.showToast(context, R.string.operation_failed);
            }
        }
    }

    @Override
    public final void onPreExecute() {
        this.progressDialog = new MessageBox(this.context);
        progressDialog.showWaitDialog();
        this.wowApi = WebServerIF.getInstance2(context);
    }

    public DeleteMomentTask(Context context, ActivityFinishCallback callback) {
        super();
        this.context = context;
        this.callback = (MomentReviewHelper.ReviewCallback) callback;
    }
}
