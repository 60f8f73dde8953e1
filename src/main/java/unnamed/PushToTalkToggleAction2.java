package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.receiver.PushToTalkReceiver;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;
import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class PushToTalkToggleAction2 extends Lambda implements Function1 {

    public final StartActivity activity;

    public PushToTalkToggleAction2(StartActivity startActivity) {
        super(1);
        this.activity = startActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean iPttFlag = ((Boolean) obj).booleanValue();

        StartActivity startActivity = this.activity;
        MessageBox messageBox = startActivity.msgBox;
        if (messageBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
            throw null;
        }
        // The wait dialog is closed before either branch runs.
        messageBox.dismissWaitDialog();

        // Both start and stop are sent as explicit broadcasts to PushToTalkReceiver.
        Intent intent = new Intent(startActivity.getApplicationContext(), (Class<?>) PushToTalkReceiver.class);
        int i = PushToTalkService.DEFAULT_INT;
        boolean isRunning = PushToTalkService.PttUtils.INSTANCE.isServiceRunning(startActivity);
        // Start is considered only when both the argument and the stored PTT flag are true. Even
        // then, start is broadcast only if the service is not already running.
        if (iPttFlag) {
            AppPreferences prefUtil = startActivity.prefUtil;
            if (prefUtil == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPrefUtil");
                throw null;
            }
            if (AppPreferences.isPttFlag()) {
                if (!isRunning) {
                    intent.setAction("org.wowtalkbiz.intent.ptt.start");
                    startActivity.sendBroadcast(intent);
                }
                return Unit.INSTANCE;
            }
        }
        // Every other case stops the service, but only if it is running. This covers a false
        // argument and a stored flag that is off.
        if (isRunning) {
            intent.setAction("org.wowtalkbiz.intent.ptt.stop");
            startActivity.sendBroadcast(intent);
        }
        return Unit.INSTANCE;
    }
}
