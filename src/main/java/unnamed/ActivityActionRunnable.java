package unnamed;

import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;

public final class ActivityActionRunnable implements Runnable {
    public final ConsultationActivity activity;

    public ActivityActionRunnable(ConsultationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishOnServerError();
    }
}
