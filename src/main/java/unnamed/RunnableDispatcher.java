/*
 * Runnable that switches on kind. Kind 0 turns a result code into feedback on a consultation
 * screen, and any other kind scrolls a task detail list to the position in value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;

public final class RunnableDispatcher implements Runnable {

    /**
     * Holds the result code for kind 0 and a list position for every other kind.
     */
    public final int value;
    public final int kind;

    public final Object target;

    /**
     * The argument order is value, then kind, then target.
     */
    public RunnableDispatcher(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.value;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ConsultationActivity consultationActivity = (ConsultationActivity) obj;
                Intrinsics.checkNotNullParameter(consultationActivity, "this$0");
                // 5301, 5304 and -3 each show a warning toast with their own string. 500 ends the
                // screen through finishOnServerError, and any other code does nothing.
                if (5301 == i) {
                    String string = consultationActivity.getString(R.string.consult_err_5301_no_active_consultant);
                    ToastUtils.showToast(consultationActivity, R.drawable.icon_28_warning, string, false);
                } else if (5304 == i) {
                    String string2 = consultationActivity.getString(R.string.consult_err_5304_same_user);
                    ToastUtils.showToast(consultationActivity, R.drawable.icon_28_warning, string2, false);
                } else if (-3 == i) {
                    String string3 = consultationActivity.getString(R.string.network_no_connect);
                    ToastUtils.showToast(consultationActivity, R.drawable.icon_28_warning, string3, false);
                } else if (500 == i) {
                    consultationActivity.finishOnServerError();
                }
                return;
            default:
                // Any kind other than 0 lands here. scrollToEnd is cleared only after the
                // scroll has been issued.
                TaskDetailActivity taskDetailActivity = (TaskDetailActivity) obj;
                taskDetailActivity.binding.resultList.scrollToPosition(i);
                taskDetailActivity.scrollToEnd = false;
                return;
        }
    }

    /**
     * Fixes kind to 0, so the target is always a ConsultationActivity.
     */
    public RunnableDispatcher(int i, ConsultationActivity consultationActivity) {
        this.kind = 0;
        this.value = i;
        this.target = consultationActivity;
    }
}
