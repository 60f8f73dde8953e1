/*
 * One click listener serves two screens, chosen by kind in the constructor: a member row in a
 * group video call and a daily report entry in a message list. For the report, a click checks
 * permission and opens the report detail screen. For the call, it shows a wait dialog and runs a
 * recall task on the shared executor, then delivers the result on the main thread to a callback.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;


import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupVCallMembersActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.weldabex.api.AppPreferences;

public final class ClickHandler4 implements View.OnClickListener {

    /**
     * 0 when built for the call member screen and 1 for the message adapter; onClick switches on
     * it.
     */
    public final int kind;
    public final Object owner;
    public final String uid;
    public final int id;

    public ClickHandler4(GroupVCallMembersActivity owner, String uid, int fromuid) {
        this.kind = 0;
        this.owner = owner;
        this.uid = uid;
        // The third argument is kept in id and later passed to the callback.
        this.id = fromuid;
    }

    public ClickHandler4(MessageDetailAdapter owner, int id, String uid) {
        this.kind = 1;
        this.owner = owner;
        this.id = id;
        this.uid = uid;
    }

    @Override
    public final void onClick(View view) {
        String uid = this.uid;
        int id = this.id;
        Object owner = this.owner;
        switch (this.kind) {
            // Any kind other than 0 is treated as the message adapter case.
            default: {
                MessageDetailAdapter adapter = (MessageDetailAdapter) owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Context context = adapter.context;
                AppPreferences.getInstance(context).getClass();
                // Without permission, only a toast is shown and no screen opens.
                if (!AppPreferences.hasPermission()) {
                    new MessageBox(context).showToast(R.string.operation_no_permission);
                    return;
                }
                Intent intent = new Intent(adapter.activity, DailyReportDetailActivity.class);
                intent.putExtra("dailyId", id);
                intent.putExtra("creator_uid", uid);
                intent.putExtra("from", "message");
                adapter.activity.startActivity(intent);
                return;
            }
            // Kind 0 has no body here, so it leaves the switch and runs the call code below.
            case 0: 
        }
        GroupVCallMembersActivity activity = (GroupVCallMembersActivity) owner;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MessageBox messageBox = activity.mMsgBox;
        if (messageBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
            throw null;
        }
        messageBox.showWaitDialog();
        AgoraCallService agoraCallService = activity.getCallService();
        if (agoraCallService != null) {
            RecallTask removeTask = new RecallTask(1, agoraCallService, uid);
            // The task runs on the default executor through subscribeOn, and its emissions arrive
            // on the main thread; errors go to RxJava's missing-error handler.
            Observable<Integer> observeOn = Observable.create(removeTask).observeOn(AndroidSchedulers.mainThread());
            java.util.concurrent.Executor taskHandle = ThreadPools.defaultExecutor;
            observeOn.subscribeOn(Schedulers.from(taskHandle)).subscribe(new CallServiceCallback(agoraCallService, uid, id), Functions.ON_ERROR_MISSING);
        }
    }
}
