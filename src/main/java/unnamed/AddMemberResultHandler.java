package unnamed;

import android.content.Intent;
import android.util.Pair;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity;

import java.util.ArrayList;

public final class AddMemberResultHandler implements Consumer<Pair<Integer, ArrayList<Object>>> {
    public final SelectMemberOfGroupVCallActivity activity;

    public AddMemberResultHandler(SelectMemberOfGroupVCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Pair<Integer, ArrayList<Object>> result) {
        activity.mMsgBox.dismissWait();
        if (result.first == null || result.first != 0) {
            ToastUtils.showToast(activity, R.string.operation_failed);
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("video_call_members", activity.getMSelectedMemberIds());
        activity.setResult(SelectMemberOfGroupVCallActivity.RESULT_OK, data);
        activity.finish();
    }
}
