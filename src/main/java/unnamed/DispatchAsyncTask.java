/*
 * Runs one of three server calls off the main thread, picked by mode, and then reacts to the
 * result on the main thread. The owner is cast to a different screen type in each mode, and its
 * fields supply the inputs, so the owner's type must match the mode or a ClassCastException
 * follows. Mode 0 confirms a daily report and passes the error number to the activity's handler.
 * Mode 1 confirms a QR login and returns an error number and success flag as a Pair, which then
 * drive a broadcast, a fragment swap, dialogs or toasts. Any other mode sends a moment's share
 * range, stores the new permission locally on success, and finishes the screen when the result is
 * 0.
 */
package unnamed;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeSelectActivity;

public final class DispatchAsyncTask extends AsyncTask {
    // 0: confirm a daily report, 1: confirm a QR code login, otherwise: update a moment's share range
    public final int mode;
    /**
     * Screen object read in doInBackground and acted on in onPostExecute; it is held for the
     * task's whole lifetime.
     */
    public final Object owner;

    public DispatchAsyncTask(Object obj, int i) {
        this.mode = i;
        this.owner = obj;
    }

    @Override
    public final Object doInBackground(Object... paramsArray) {
        switch (this.mode) {
            case 0:
                WebServerIF accountManager;
                int dailyId;
                // The cast needs the argument array to really be an Integer[]; only params[1] is
                // read, as the audit status, so at least two values must be passed.
                Integer[] params = (Integer[]) paramsArray;
                DailyReportDetailActivity dailyReportDetailActivity = (DailyReportDetailActivity) this.owner;
                int auditStatus = params[1].intValue();
                accountManager = dailyReportDetailActivity.accountManager;
                dailyId = dailyReportDetailActivity.daily.dailyId;
                LinkedHashMap authParams = accountManager.buildAuthParams();
                // Without auth params no request is made and -1 is returned, which onPostExecute
                // forwards like any server error number.
                if (authParams == null) {
                    return -1;
                } else {
                    return Integer.valueOf(JsonHelper.parseErrNo(RetrofitUtil.execute("update_confirm_report", RetrofitUtil.createBizApi(false).updateConfirmReport(authParams, dailyId, auditStatus))));
                }
            case 1:
                Pair pair;
                // Throws if the params array is null; its contents are not read, because the scan
                // result comes from the fragment.
                Intrinsics.checkNotNullParameter((String[]) paramsArray, "params");
                QrLoginSuccessFragment fragment = (QrLoginSuccessFragment) this.owner;
                WebServerIF accountManager2 = WebServerIF.getInstance2(fragment.getActivity());
                String scanResult = fragment.scanResult;
                LinkedHashMap authParams2 = accountManager2.buildAuthParams();
                if (authParams2 == null) {
                    // A null pair means the request was never sent; onPostExecute treats it by
                    // leaving the screen.
                    pair = null;
                } else {
                    JsonObject response = RetrofitUtil.execute("login_by_qrcode", RetrofitUtil.createBizApi(false).loginByQrcode(authParams2, scanResult));
                    int errNo = JsonHelper.parseErrNo(response);
                    // The success flag is read only when errNo is 0, defaulting to -1 if the field
                    // is absent; otherwise it is 0. For example, errNo 0 with success 1 gives
                    // Pair(0, 1), and errNo 5 gives Pair(5, 0).
                    int successFlag = errNo == 0 ? JsonUtils.getIntOrDefault(-1, JsonHelper.getBodyObject(response, "login_by_qrcode"), "success") : 0;
                    pair = new Pair<>(errNo, successFlag);
                }
                return pair;
            default:
                ShareRangeSelectActivity shareRangeSelectActivity = (ShareRangeSelectActivity) this.owner;
                // Tag "0" sends an empty list to clear the limit; any other tag sends limitedDeps,
                // which may be null and is then rejected below.
                ArrayList<String> list = "0".equals(shareRangeSelectActivity.shareRangeTag) ? new ArrayList<>() : shareRangeSelectActivity.limitedDeps;
                WebServerIF accountManager3 = WebServerIF.getInstance2(shareRangeSelectActivity.getApplicationContext());
                long momentId = shareRangeSelectActivity.momentId;
                String shareRangeTag = shareRangeSelectActivity.shareRangeTag;
                LinkedHashMap authParams3 = accountManager3.buildAuthParams();
                if (authParams3 == null) {
                    // This value differs from the -1 used for bad input; both are non-zero, so the
                    // screen stays open.
                    return 200001;
                } else {
                    if (momentId == -1 || list == null) {
                        return -1;
                    } else {
                        ChatDatabase chatDatabase = ChatDatabase.getInstance(shareRangeSelectActivity.getApplicationContext());
                        // The server call uses the moment's unique key rather than the local id;
                        // -1 here means the moment is not in the local database.
                        long momentUniqueKeyById = chatDatabase.getMomentUniqueKeyById(momentId);
                        if (momentUniqueKeyById == -1) {
                            return -1;
                        } else {
                            int shareErrNo = JsonHelper.parseErrNo(RetrofitUtil.execute("set_moment_sharerange", RetrofitUtil.createBizApi(false).setMomentSharerange(authParams3, momentUniqueKeyById, list)));
                            // The local record is changed only after the server accepts the
                            // change, so a failed call leaves local data untouched.
                            if (shareErrNo != 0) {
                                return Integer.valueOf(shareErrNo);
                            } else {
                                Moment momentById = chatDatabase.getMomentById(momentId);
                                momentById.allowedBuddyIds = list;
                                // Permission derivation: an empty list always gives "0", tag "2"
                                // with entries gives "2", and any other tag with entries gives
                                // "1". For example, tag "1" with two departments stores "1".
                                if (list.size() == 0) {
                                    momentById.permission = "0";
                                } else if ("2".equals(shareRangeTag)) {
                                    momentById.permission = "2";
                                } else {
                                    momentById.permission = "1";
                                }
                                chatDatabase.storeMoment(momentById);
                                // Notifies observers of the moment table so that lists showing
                                // this moment reload.
                                ChatDatabase.notifyChange2("moment", null);
                                return Integer.valueOf(shareErrNo);
                            }
                        }
                    }
                }
        }
    }


    @Override
    public final void onPostExecute(Object obj) {
        Object target = this.owner;
        switch (this.mode) {
            case 0:
                Integer result = (Integer) obj;
                DailyReportDetailActivity dailyReportDetailActivity = (DailyReportDetailActivity) target;
                // The result is not handled here; it is posted to the activity's handler as
                // message 1, carrying the error number as obj.
                Message message = dailyReportDetailActivity.messageHandler.obtainMessage();
                message.what = 1;
                message.obj = result;
                dailyReportDetailActivity.messageHandler.sendMessage(message);
                break;
            case 1:
                Pair pair = (Pair) obj;
                QrLoginSuccessFragment fragment = (QrLoginSuccessFragment) target;
                // Each getActivity() check below makes a detached fragment do nothing.
                if (pair == null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                        return;
                    }
                    return;
                }
                Integer errNo = (Integer) pair.first;
                if (errNo != null && errNo.intValue() == 0) {
                    Integer successFlag = (Integer) pair.second;
                    // Only a flag of 1 counts as success. A flag of 0 or -1 opens the failure
                    // fragment with that flag as fail_type; for example, Pair(0, -1) gives
                    // fail_type -1.
                    if (successFlag != null && successFlag.intValue() == 1) {
                        // The broadcast is sent before the back press, while the activity is still
                        // available.
                        Intent intent = new Intent("org.weldabex.intent.qrlogin_success");
                        FragmentActivity activity2 = fragment.getActivity();
                        if (activity2 != null) {
                            activity2.sendBroadcast(intent);
                        }
                        FragmentActivity activity3 = fragment.getActivity();
                        if (activity3 != null) {
                            activity3.onBackPressed();
                            break;
                        }
                    } else {
                        Object second = pair.second;
                        Intrinsics.checkNotNullExpressionValue(second, "second");
                        // The second value is never null here, because doInBackground always boxes
                        // an int into it.
                        int failType = ((Number) second).intValue();
                        FragmentActivity activity4 = fragment.getActivity();
                        if (activity4 != null) {
                            FragmentManager supportFragmentManager = activity4.getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            Fragment qrScanFailFragment = new QrScanFailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("fail_type", failType);
                            qrScanFailFragment.setArguments(bundle);
                            // Replaces whatever is in fragment_wrap, so this fragment's view is
                            // swapped out rather than the activity being closed.
                            transaction.replace(R.id.fragment_wrap, qrScanFailFragment, null);
                            transaction.commit();
                            break;
                        }
                    }
                } else {
                    // Two error numbers get their own dialogs with different messages and click
                    // handlers; the second dialog sets no positive button.
                    if (errNo != null && errNo.intValue() == 1200) {
                        FragmentActivity activity5 = fragment.getActivity();
                        if (activity5 != null) {
                            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity5);
                            alertDialogBuilder.title = "";
                            alertDialogBuilder.setMessage(R.string.ipmacnotmatch_ip_not_match);
                            alertDialogBuilder.setPositiveButton(R.string.btn_ok);
                            alertDialogBuilder.listener = new ClickDispatcher3(activity5, 25);
                            alertDialogBuilder.show();
                            break;
                        }
                    } else {
                        if (errNo != null && errNo.intValue() == 1205) {
                            FragmentActivity activity6 = fragment.getActivity();
                            if (activity6 != null) {
                                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(activity6);
                                alertDialogBuilder2.title = "";
                                alertDialogBuilder2.setMessage(R.string.ipmacnotmatch_pc_white_list);
                                alertDialogBuilder2.listener = new ViewClickHandler(activity6, 21);
                                alertDialogBuilder2.show();
                                break;
                            }
                        } else if (errNo == null || errNo.intValue() != 1012) {
                            Logger2.error("Nx0", "#confirmQRLogin failure, errno " + pair.first);
                            FragmentActivity activity7 = fragment.getActivity();
                            if (activity7 != null) {
                                ToastUtils.showToast(activity7, R.string.operation_failed);
                                activity7.onBackPressed();
                                break;
                            }
                        } else {
                            // For 1012, only a long toast is shown and the screen stays open;
                            // getActivity() is passed without a null check here.
                            ToastUtils.showToastLong(fragment.getActivity(), R.string.login_failure_frozen);
                            break;
                        }
                    }
                }
                break;
            default:
                Integer shareResult = (Integer) obj;
                ShareRangeSelectActivity shareRangeSelectActivity = (ShareRangeSelectActivity) target;
                // The dialog is dismissed for every result, but only result 0 finishes the
                // activity, so the user stays on the screen after an error.
                shareRangeSelectActivity.dialogHelper.dismiss();
                if (shareResult.intValue() == 0) {
                    shareRangeSelectActivity.finish();
                    break;
                }
                break;
        }
    }


}
