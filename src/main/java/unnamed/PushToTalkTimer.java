/*
 * Counts down the given milliseconds with one-second ticks that do nothing, then makes the
 * push-to-talk service stop recording, passing true, when the time runs out.
 */
package unnamed;

import android.os.CountDownTimer;

import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkService;

public final class PushToTalkTimer extends CountDownTimer {
    public final PushToTalkService service;

    public PushToTalkTimer(PushToTalkService pushToTalkService, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.service = pushToTalkService;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.service.stopRecording(true);
    }
}
