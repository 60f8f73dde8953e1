package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public final class ActionSheetCallback implements OnItemClickListener {
    public final String message;
    public final List<String> labels;
    public final String labelCancel;
    public final Activity activity;

    public ActionSheetCallback(String message, List<String> labels, String labelCancel, Activity activity) {
        this.message = message;
        this.labels = labels;
        this.labelCancel = labelCancel;
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        boolean hasMessage = !TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim());
        if (hasMessage && position == 0) {
            return;
        }
        boolean hasCancel = !TextUtils.isEmpty(labelCancel) && !TextUtils.isEmpty(labelCancel.trim());
        if (hasCancel && position == labels.size() - 1) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            activity.setResult(hasMessage ? position - 1 : position);
        }
        activity.finish();
    }
}
