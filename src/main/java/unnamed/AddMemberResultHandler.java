/*
 * RxJava consumer that finishes the group video call member picker after a server reply. It always
 * dismisses the wait first. Kind 1 expects a (success, message) pair; any other kind expects an
 * (error code, list) pair. On success it returns the selected member ids under
 * "video_call_members" with RESULT_OK and closes the activity. On failure it shows a toast and
 * leaves the activity open.
 */
package unnamed;

import android.content.Intent;
import android.util.Pair;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;

import java.util.ArrayList;

public final class AddMemberResultHandler implements Consumer<Object> {
    public final SelectMemberOfGroupVCallActivity activity;
    public final int kind;

    public AddMemberResultHandler(SelectMemberOfGroupVCallActivity activity) {
        // The one-argument form uses kind 0, which takes the error-code branch.
        this(activity, 0);
    }

    public AddMemberResultHandler(SelectMemberOfGroupVCallActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        activity.mMsgBox.dismissWait();
        if (kind == 1) {
            Pair<Boolean, String> check = (Pair<Boolean, String>) value;
            // Boolean.TRUE.equals treats a null flag as failure. The pair's message becomes the
            // toast text.
            if (!Boolean.TRUE.equals(check.first)) {
                ToastUtils.showToast(activity, check.second);
                return;
            }
        } else {
            Pair<Integer, ArrayList<Object>> result = (Pair<Integer, ArrayList<Object>>) value;
            // Only an error code of exactly 0 counts as success. For example (0, list) goes on,
            // while (null, list) or (5, list) shows operation_failed.
            if (result.first == null || result.first != 0) {
                ToastUtils.showToast(activity, R.string.operation_failed);
                return;
            }
        }
        Intent data = new Intent();
        // The ids come from the activity's current selection, not from the server reply.
        data.putStringArrayListExtra("video_call_members", activity.getMSelectedMemberIds());
        activity.setResult(SelectMemberOfGroupVCallActivity.RESULT_OK, data);
        activity.finish();
    }
}
